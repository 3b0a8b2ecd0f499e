class jv {
    /** The toolkit the client draws with; Preferences.apply makes it. */
    static RenderContext2 b;
    static BufferedFile e;

    static void a(int arg0) {
        // No caller shows more.
    }
}
