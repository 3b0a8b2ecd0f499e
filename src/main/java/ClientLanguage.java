class ClientLanguage {
    static int id;
}
