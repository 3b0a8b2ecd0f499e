class ru {
    static boolean a(int arg0) {
        // No caller shows more.
        return false;
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
