class db {
    static ArchiveIndex archive;
    static int e;
    static int f;
    static int[] h;

    static void a(int arg0) {
        // No caller shows more.
    }
}
