class BufferStream {
    static LocInstance[] locs;
    static BufferStreamStreams[] streams;

    BufferStream() {
    }

    BufferStream(RenderContext arg0, int arg1, VertexBuffer2 arg2, int arg3) {
    }

    BufferStream(RenderContext arg0, int arg1, int[] arg2, int arg3) {
    }

    /** The character that the CP1252 byte arg0 stands for (SceneObjects reads its key codes so). */
    static char open(int arg0, boolean arg1) {
        return PacketBuffer.decodeChar(arg0);
    }

    static void refresh(boolean arg0) {
        // No caller shows more.
    }

    static boolean toChar(byte arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }

    void upload(byte arg0, byte[] arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void write(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    void writeBytes(byte arg0, byte[] arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
