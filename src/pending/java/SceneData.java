class SceneData {
    static java.awt.Component[] heightMaps;
    static int selectedId;
}
