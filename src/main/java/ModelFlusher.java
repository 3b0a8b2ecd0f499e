class ModelFlusher {
    static SpriteBuilder acquire(int arg0) {
        // No caller shows more.
        return null;
    }

    static void flush(ModelRequest arg0, byte arg1, int arg2, int arg3, boolean[] arg4) {
        // No caller shows more.
    }

    /**
     * The pieces of text between separators, in order; empty pieces are kept, so "a\n\nb" gives
     * three pieces and a text without the separator gives one.
     */
    static String[] split(int guard, String text, char separator) {
        // Counting first sizes the array exactly: n separators give n + 1 pieces.
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator)
                count++;
        }
        String[] parts = new String[count];
        int start = 0;
        int part = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                parts[part++] = text.substring(start, i);
                start = i + 1;
            }
        }
        // Whatever follows the last separator is the last piece, so "a\n" gives "a" and "", and an
        // empty text gives one empty piece.
        parts[part] = text.substring(start);
        return parts;
    }

    static void submit(ModelRequest arg0, byte arg1, int arg2, int arg3, Object arg4) {
        // No caller shows more.
    }
}
