class le {
    static int m;
    static int s;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
