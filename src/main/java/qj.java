class qj {
    static boolean t;

    static void d(int arg0) {
        // No caller shows more.
    }
}
