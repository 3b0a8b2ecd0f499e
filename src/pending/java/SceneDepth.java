class SceneDepth {
    static int sizeY;
}
