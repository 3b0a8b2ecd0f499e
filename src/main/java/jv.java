class jv {
    /** The toolkit the client draws with; Preferences.apply makes it. */
    static RenderContext2 b;
    static bp e;

    static void a(int arg0) {
        // No caller shows more.
    }
}
