class AllowedChars {
    static int symbols;
}
