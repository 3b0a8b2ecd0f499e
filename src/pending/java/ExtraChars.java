class ExtraChars {
    static int symbols;
}
