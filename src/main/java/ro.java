class ro {
    static int angleOffset;

    static void c(int arg0) {
        // No caller shows more.
    }
}
