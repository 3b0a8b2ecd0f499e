class td {
    static PacketType fontArchive;

    static void handleWidgetClick(int arg0, int arg1, int arg2, Entity arg3) {
        // No caller shows more.
    }

    static void e(byte arg0) {
        // No caller shows more.
    }
}
