class mv {
    static client h;

    static void b(int arg0) {
        // No caller shows more.
    }
}
