class InputBuffer {
    static String inputText;

    InputBuffer() {
    }

    InputBuffer(byte[] arg0) {
    }
}
