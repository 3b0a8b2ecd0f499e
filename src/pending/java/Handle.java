class Handle {
}
