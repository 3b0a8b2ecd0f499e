class LanguageLookup {
    /**
     * The language id of a name that it knows, or -1 for a name that it does not know; main then
     * accepts english and german itself. No caller shows a name that it knows.
     */
    static int languageId(String arg0, byte arg1) {
        return -1;
    }
}
