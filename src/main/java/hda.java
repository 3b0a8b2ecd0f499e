class hda {
    static void drawMessage(Object arg0, boolean arg1, int arg2, byte arg3) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
