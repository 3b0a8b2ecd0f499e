class hb {
    static hbC C;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
