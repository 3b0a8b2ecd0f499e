class mv {
    static void b(int arg0) {
        // No caller shows more.
    }
}
