/**
 * The loader of the ModelDefinitions that DefinitionStore.definitions holds: loading stage 110
 * makes it from the definitions archive and the model archive (modelArchive), and the language
 * the definitions' texts use. Definitions are kept 256 to an archive group (GroupIds, FileIds).
 */
class ModelRenderContext {
    /** The number of definitions: the file slots of every group of the archive added up. */
    int count;
    int detailLevel;
    int language;
    PacketType modelArchive;
    EntryCache renderedModels;
    private PacketType archive;
    private IntMap cache = new IntMap(64);

    /** No member reads the game, the flag or params (sk.H), so they are not kept. */
    ModelRenderContext(Connection game, int language, boolean flag, Object params, PacketType archive,
            PacketType modelArchive) {
        this.language = language;
        this.archive = archive;
        this.modelArchive = modelArchive;
        // Added up over every group: groups of 256, 256 and 10 file slots give a count of 522.
        int groups = archive.getGroupSize(-34);
        for (int group = 0; group < groups; group++)
            count += archive.getFileCount(group, -126);
    }

    AttachmentHolder createAttachment(Toolkit arg0, ColorVariant arg1, int arg2, int arg3, int arg4, int arg5, Toolkit arg6, int arg7, int arg8, boolean arg9, Batch arg10, boolean arg11) {
        // No caller shows more.
        return null;
    }

    /**
     * The definition of id, decoded from its file and cached; a missing file gives an empty
     * definition, which is cached too.
     */
    ModelDefinition getDefinition(int id, byte arg1) {
        ModelDefinition definition;
        // The cache lock is held only for the lookup. Decoding runs outside it, so two threads
        // asking for the same id at once may both decode it.
        synchronized (cache) {
            definition = (ModelDefinition) cache.get((long) id, (byte) 54);
        }
        if (definition != null)
            return definition;
        byte[] data;
        // File reads from the archive are serialized on the archive itself.
        synchronized (archive) {
            data = archive.getFileBytes(GroupIds.fromId(id, 0), FileIds.toSlot((byte) 0, id), (byte) -124);
        }
        definition = new ModelDefinition();
        definition.renderContext = this;
        // render caches its models under cacheKey and the toolkit, so each definition has its own.
        definition.cacheKey = id;
        // With no data nothing is decoded, and the empty definition is still cached below, so a
        // missing file is not read again.
        if (data != null)
            definition.decode(0, new PacketBuffer(data));
        synchronized (cache) {
            cache.put(definition, (long) id, 63);
        }
        return definition;
    }

    /** The same lookup as getDefinition, under the name other callers use. */
    ModelDefinition get(int arg0, byte arg1) {
        return getDefinition(arg0, arg1);
    }
}
