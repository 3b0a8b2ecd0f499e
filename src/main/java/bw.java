class bw {
    static void c(int arg0) {
        // No caller shows more.
    }
}
