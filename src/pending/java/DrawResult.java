class DrawResult {
}
