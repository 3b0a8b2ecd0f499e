class PassState {
}
