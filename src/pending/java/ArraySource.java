class ArraySource {
}
