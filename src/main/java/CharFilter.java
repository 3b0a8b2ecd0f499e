class CharFilter {
    /** True for a letter or a digit. */
    static boolean accepts(byte check, char c) {
        return Character.isLetterOrDigit(c);
    }
}
