class ag {
    static int[] npcIndices;

    static void a(int arg0) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
