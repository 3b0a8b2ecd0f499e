/**
 * The loader of the definitions that CacheManager2.createModel turns into ModelParts (a type, a
 * model id, a position, an intensity, a colour and an infinite flag), which loading stage 110 makes
 * from the config archive and the client hands to widgets with CacheManager2. Which group of that
 * archive holds them no caller shows.
 */
class ArchiveSource {
    static int areaY;
    int language;
    PacketType archive;

    ArchiveSource(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    void flush(int arg0) {
        // No caller shows more.
    }

    RawEntry get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
