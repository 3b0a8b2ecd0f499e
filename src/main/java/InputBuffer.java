/**
 * Empty class whose two constructors ignore their arguments and keep nothing.
 */
class InputBuffer {

    InputBuffer() {
    }

    InputBuffer(byte[] arg0) {
    }
}
