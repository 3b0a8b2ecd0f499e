class gl {
    static boolean b;
    static oba c;
    static DefinitionLoader f;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
