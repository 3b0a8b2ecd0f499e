class gh {
    static void g(int arg0) {
        // No caller shows more.
    }
}
