/** A ground whose tile corner heights ModelMesh reads to fit models to it. */
abstract class HeightScene extends SceneBase {
    int[][] heights;

    HeightScene(int width, int height, int scale, int[][] heights) {
        super(width, height, scale);
        // The array is shared, not copied, so later writes show through.
        this.heights = heights;
    }
}
