class Language {
    static int current;
}
