class bq {
    static bqJ_2 j_2;

    static void b(int arg0) {
        // No caller shows more.
    }
}
