class mk {
    static int A;

    static void d(int arg0) {
        // No caller shows more.
    }
}
