class un {
    static int[] A;
    static ArchiveSource y;

    static void d(int arg0) {
        // No caller shows more.
    }
}
