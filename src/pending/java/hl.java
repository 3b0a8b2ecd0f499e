class hl {
    static int N;
    static ModelDefinitionO O;

    static void l(int arg0) {
        // No caller shows more.
    }
}
