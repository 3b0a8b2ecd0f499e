class cj {
    static ModelLoader5 a;
    static int j;

    static void d(byte arg0) {
        // No caller shows more.
    }
}
