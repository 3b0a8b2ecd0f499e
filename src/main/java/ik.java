class ik {
    static void h(int arg0) {
        // No caller shows more.
    }
}
