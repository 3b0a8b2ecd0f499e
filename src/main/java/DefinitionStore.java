/**
 * Static shared references to definition caches, loaders and stores, plus the int examinePacket,
 * each null or zero until assigned.
 */
class DefinitionStore {
    static IntMap cache;
    static ModelRenderContext definitions;
    static int examinePacket;
    static DefinitionStoreInstance instance;
    static KitLoader itemLoader;
    static DefinitionStoreModelStore modelStore;
    static FileArchive store;
}
