class we {
    static String[] i;

    static void g(int arg0) {
        // No caller shows more.
    }
}
