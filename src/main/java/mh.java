class mh {
    static void w(int arg0) {
        // No caller shows more.
    }
}
