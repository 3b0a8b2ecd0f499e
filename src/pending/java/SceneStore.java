class SceneStore {
    static SceneStoreSceneCache sceneCache;
    static SceneBase[] scenes;
}
