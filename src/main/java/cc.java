class cc {
    static PacketType archive25;
    /** Mouse presses of this cycle. */
    static MousePressList mousePresses = new MousePressList();

    static void a(int arg0) {
        // No caller shows more.
    }
}
