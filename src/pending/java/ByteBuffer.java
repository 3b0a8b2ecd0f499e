class ByteBuffer {
    ByteBuffer() {
    }
}
