class HeightScene extends SceneBase {
    int[][] heights;
}
