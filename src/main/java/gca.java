class gca {
    static BufferedFile b;
    static int clientWidth;

    static void b(int arg0) {
        // No caller shows more.
    }
}
