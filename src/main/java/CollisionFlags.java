class CollisionFlags {
    static int mapWidth;

    static int glPixelFormatOf(ArchiveIndex arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
