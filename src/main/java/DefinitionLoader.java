class DefinitionLoader {
    boolean extendedOptions;
    PacketType modelArchive;
    DefinitionLoaderModelCache modelCache;
    int quality;
    DefinitionLoaderModelCache simpleModelCache;
    int textureSource;
    private PacketType archive;

    /**
     * Loading stage 110 makes it from the definitions archive and the model archive; the flag is
     * the one that keeps the texts of opcodes 150 to 154 (ModelDefinition3.decodeOpcode).
     */
    DefinitionLoader(Connection game, int language, boolean extendedOptions, PacketType archive, PacketType modelArchive) {
        this.extendedOptions = extendedOptions;
        this.archive = archive;
        this.modelArchive = modelArchive;
    }

    ModelDefinition3 getDefinition(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
