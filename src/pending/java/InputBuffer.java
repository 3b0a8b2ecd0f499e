class InputBuffer {
    static int[] inputText;

    InputBuffer() {
    }

    InputBuffer(byte[] arg0) {
    }
}
