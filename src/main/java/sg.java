class sg {
    /** The group of archive 7 that the server info names (its opcode 2), or -1 for none. */
    static int p = -1;

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
