class SceneInfo {
    static int sizeX;
    static int walkCount;
}
