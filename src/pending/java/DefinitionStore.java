class DefinitionStore {
    static IntMap cache;
    static EntryCache definitions;
    static int examinePacket;
    static DefinitionStoreInstance instance;
    static KitLoader itemLoader;
    static DefinitionStoreModelStore modelStore;
    static FileArchive store;
}
