class sc {
    static int a(int arg0) {
        // No caller shows more.
        return 0;
    }
}
