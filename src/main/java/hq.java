class hq {
    static boolean f;
    static Entity h;

    static void a(int arg0) {
        // No caller shows more.
    }
}
