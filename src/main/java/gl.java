class gl {
    static boolean b;
    static oba masterIndexStore;
    static DefinitionLoader f;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
