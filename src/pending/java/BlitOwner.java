class BlitOwner {
}
