class ia {
    static iaJ j;

    static void d(int arg0) {
        // No caller shows more.
    }
}
