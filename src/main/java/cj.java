class cj {
    static ModelLoader5 a;
    static String gameName;

    static void d(byte arg0) {
        // No caller shows more.
    }
}
