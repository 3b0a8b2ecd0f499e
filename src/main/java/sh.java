class sh {
    static qca b;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
