class CollisionFlags {

    static int glPixelFormatOf(ArchiveIndex arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
