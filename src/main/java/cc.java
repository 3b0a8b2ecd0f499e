class cc {
    static PacketType archive25;
    /** Mouse presses of this cycle. */
    static ccH_2 mousePresses = new ccH_2();

    static void a(int arg0) {
        // No caller shows more.
    }
}
