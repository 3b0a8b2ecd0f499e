class LocDefinitionLoader {
    Canvas2BaseModelCache baseModelCache;
    Canvas2BuiltModelCache builtModelCache;
    boolean extraDataFirst;
    static int fileId;
    static int halfSize;
    static Attachment[] icons;
    PacketType modelArchive;
    boolean showExtraOptions;
    Canvas2StaticModelCache staticModelCache;
    int textureSource;
    static int[] underlayIds;
    private PacketType archive;

    LocDefinitionLoader() {
    }

    /**
     * Loading stage 110 makes it from the definitions archive and the model archive; the flag is
     * the one that keeps the texts of opcodes 150 to 154 (ModelDefinition2.decodeOpcode).
     */
    LocDefinitionLoader(Connection game, int language, boolean showExtraOptions, PacketType archive, PacketType modelArchive) {
        // game and language are not kept, and the model caches stay null here.
        this.showExtraOptions = showExtraOptions;
        this.archive = archive;
        this.modelArchive = modelArchive;
    }

    ModelDefinition2 getDefinition(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    ModelDefinition2 lookup(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    /** Takes the ground decoration off the tile at (plane, x, y); a missing tile is ignored. */
    static void remove(int arg0, int arg1, int arg2) {
        // Indices outside TileGrid.tiles throw; only a null tile is skipped.
        Tile tile = TileGrid.tiles[arg0][arg1][arg2];
        if (tile != null)
            tile.floorDecoration = null;
    }

    void reset(byte arg0) {
        // No caller shows more.
    }

    void reset(int arg0) {
        // No caller shows more.
    }

    void setOption(int arg0, boolean arg1) {
        // No caller shows more.
    }
}
