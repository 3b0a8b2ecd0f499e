class ExtraChars {
    /** The further symbols that a name may hold besides letters and digits. No caller shows more. */
    static char[] symbols = new char[0];
}
