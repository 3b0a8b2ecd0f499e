/**
 * Holds a single static int, fontId, shared through the class rather than instances.
 */
class FontConfig {
    static int fontId;
}
