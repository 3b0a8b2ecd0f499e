/**
 * A plain record of int fields; the empty constructor leaves each one at 0.
 */
class ReferenceEntry {
    int chunkOffset;
    int fontSize;
    int glyphOffset;
    int guard;
    int lineHeight;
    int numPacks;
    int screenAlpha;
    int screenOffset;
    int unpackedSize;

    ReferenceEntry() {
    }
}
