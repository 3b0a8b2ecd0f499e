/**
 * An empty class: one no-argument constructor and no fields.
 */
class ByteBuffer {
    ByteBuffer() {
    }
}
