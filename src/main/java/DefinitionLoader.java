class DefinitionLoader {
    boolean extendedOptions;
    PacketType modelArchive;
    DefinitionLoaderModelCache modelCache;
    int quality;
    DefinitionLoaderModelCache simpleModelCache;
    int textureSource;

    ModelDefinition3 getDefinition(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
