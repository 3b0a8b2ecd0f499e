/**
 * Holds one static PacketType reference named mapArchive.
 */
class CacheArchives {
    static PacketType mapArchive;
}
