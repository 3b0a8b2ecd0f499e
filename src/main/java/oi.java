class oi {
    static Entity h;

    static void a(int arg0) {
        // No caller shows more.
    }
}
