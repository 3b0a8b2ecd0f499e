class cc {
    static PacketType e;
    /** Mouse presses of this cycle. */
    static ccH_2 h_2 = new ccH_2();

    static void a(int arg0) {
        // No caller shows more.
    }
}
