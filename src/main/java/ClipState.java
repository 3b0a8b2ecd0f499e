class ClipState {
    PacketType archive;
    static int clipX;
    static int gravity;
    static int menuX;

    static void refresh(Scene arg0, byte arg1) {
        // No caller shows more.
    }
}
