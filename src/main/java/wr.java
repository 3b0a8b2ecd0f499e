class wr {
    static void V(int arg0) {
        // No caller shows more.
    }
}
