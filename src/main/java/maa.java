class maa {
    static AsyncLoader p = new AsyncLoader("Loaded archive 30", null, null, null);
    static BufferedFile q;

    static void a(int arg0) {
        // No caller shows more.
    }
}
