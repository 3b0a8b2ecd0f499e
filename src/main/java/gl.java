class gl {
    static boolean b;
    static ReferenceTableStore masterIndexStore;
    static DefinitionLoader f;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
