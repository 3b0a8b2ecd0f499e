class mr {
    static void a(Packet arg0) {
        // No caller shows more.
    }

    static void a() {
        // No caller shows more.
    }
}
