class ModelRenderContext {
    int count;
    int detailLevel;
    int language;
    PacketType modelArchive;
    EntryCache renderedModels;

    AttachmentHolder createAttachment(RenderContext2 arg0, ColorVariant arg1, int arg2, int arg3, int arg4, int arg5, RenderContext2 arg6, int arg7, int arg8, boolean arg9, Batch arg10, boolean arg11) {
        // No caller shows more.
        return null;
    }

    ModelDefinition getDefinition(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    /** The same lookup as getDefinition, under the name other callers use. */
    ModelDefinition get(int arg0, byte arg1) {
        return getDefinition(arg0, arg1);
    }
}
