/**
 * Holds one static ArchiveIndex reference, archive, which this class never assigns.
 */
class TextureSet {
    static ArchiveIndex archive;
}
