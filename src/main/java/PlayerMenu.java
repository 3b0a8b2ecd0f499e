class PlayerMenu {
    static int playerOptionPacket;

    static void addOptions(boolean arg0, Player arg1, int arg2) {
        // No caller shows more.
    }
}
