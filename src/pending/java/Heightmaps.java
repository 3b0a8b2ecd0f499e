class Heightmaps {
    static SceneBase[] levels;
}
