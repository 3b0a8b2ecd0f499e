/**
 * Per-instance holder of a model archive, a model EntryCache and an int texture source.
 */
class DefinitionContext {
    PacketType modelArchive;
    EntryCache modelCache;
    int textureSource;
}
