class Overlay {
}
