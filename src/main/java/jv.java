class jv {
    /** The toolkit the client draws with; Preferences.apply makes it. */
    static Toolkit toolkit;
    static BufferedFile uidFile;

    static void a(int arg0) {
        // No caller shows more.
    }
}
