class ll {
    static void a(boolean arg0) {
        // No caller shows more.
    }

    static int a(int arg0) {
        // No caller shows more.
        return 0;
    }
}
