class HeightMapSet {
    static SceneBase[] planes;
}
