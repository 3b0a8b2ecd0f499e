class maa {
    static AsyncLoader archive30LoadedText = new AsyncLoader("Loaded archive 30", null, null, null);
    static BufferedFile dataFile;

    static void a(int arg0) {
        // No caller shows more.
    }
}
