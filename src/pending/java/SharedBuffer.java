class SharedBuffer {
}
