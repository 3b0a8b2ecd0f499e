class SceneGlobals {
    static int font;
    static int plane;
    /** The one holder that ModelDefinition2 fills and returns on every model request. */
    static ModelData sharedModelData = new ModelData();
}
