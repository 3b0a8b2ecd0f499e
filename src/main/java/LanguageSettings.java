class LanguageSettings {
    static int languageId;
}
