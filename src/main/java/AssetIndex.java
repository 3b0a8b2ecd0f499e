/**
 * Shares one static int, fileId, which starts at 0 and is the class's only member.
 */
class AssetIndex {
    static int fileId;
}
