class AsyncLoader {
    static int[][][] regionTemplates;

    AsyncLoader() {
    }

    /** One text per language: English, German, French and Portuguese. */
    String[] texts;

    AsyncLoader(String english, String german, String french, String portuguese) {
        // The array index is the language number.
        texts = new String[] { english, german, french, portuguese };
    }

    static void attach(ModelRequest arg0, byte arg1, int arg2, int arg3, boolean[] arg4) {
        // No caller shows more.
    }

    void clear(int arg0) {
        // No caller shows more.
    }

    void clearCache(byte arg0) {
        // No caller shows more.
    }

    static void drawMask(int arg0, int arg1, int arg2, int arg3, byte[] arg4, int arg5, int arg6, boolean arg7, int arg8) {
        // No caller shows more.
    }

    void flush(int arg0) {
        // No caller shows more.
    }

    ForIdResult forId(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    /**
     * The text in language lang (0 English, 1 German, 2 French, 3 Portuguese); an unknown
     * language or a missing translation gives the English text.
     */
    String forLanguage(int lang, int junk) {
        // Only the no-argument constructor leaves texts null.
        if (texts == null) {
            return null;
        }
        if (lang >= 0 && lang < texts.length && texts[lang] != null) {
            return texts[lang];
        }
        // The fallback is itself null when no English text was given.
        return texts[0];
    }

    Object get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void load(ModelRequest arg0, byte arg1, int arg2, int arg3, Object arg4) {
        // No caller shows more.
    }

    static void moveComponent(int arg0, Entity arg1, Entity arg2) {
        // No caller shows more.
    }

    void render(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Toolkit arg8, int arg9) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    /** The text in the given language (0 English, 1 German, 2 French, 3 Portuguese). */
    String translate(int arg0, int arg1) {
        // Unlike forLanguage there is no fallback: a language outside 0 to 3 throws, and a missing
        // translation comes back null.
        return texts[arg0];
    }
}
