class TileGate {
    static boolean isOpen(int arg0, boolean arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
