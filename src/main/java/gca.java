class gca {
    static BufferedFile b;
    static int d;

    static void b(int arg0) {
        // No caller shows more.
    }
}
