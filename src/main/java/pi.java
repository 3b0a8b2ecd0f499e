class pi {
    static void ab(int arg0) {
        // No caller shows more.
    }
}
