class qj {
    static boolean playersOnly;

    static void d(int arg0) {
        // No caller shows more.
    }
}
