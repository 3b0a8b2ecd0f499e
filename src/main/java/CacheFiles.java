/**
 * Holds one static IdFile reference named idFile.
 */
class CacheFiles {
    static IdFile idFile;
}
