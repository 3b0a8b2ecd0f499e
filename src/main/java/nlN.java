class nlN {
    void a(Packet arg0, int arg1) {
        // No caller shows more.
    }

    Packet a(int arg0) {
        // No caller shows more.
        return null;
    }
}
