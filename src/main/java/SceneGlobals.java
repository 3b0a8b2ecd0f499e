class SceneGlobals {
    static int font;
    static int plane;
    static ModelData sharedModelData;
}
