class un {
    static int[] playerIndices;
    static ArchiveSource y;

    static void d(int arg0) {
        // No caller shows more.
    }
}
