/**
 * The software toolkit's ground for one level: a SceneBase over a heights grid of (width + 1) by
 * (height + 1) corners, with the view transform and tile tables that SceneTileRenderer draws from.
 */
abstract class GroundLayer extends SceneBase {
    int fixedDepth;
    int forwardOffset;
    int forwardX;
    int forwardY;
    int forwardZ;
    int[][] heights;
    HslPlainTile[][] hslPlainTiles;
    HslShapedTile[][] hslShapedTiles;
    SoftwareRenderer renderer;
    RgbPlainTile[][] rgbPlainTiles;
    RgbShapedTile[][] rgbShapedTiles;
    int rightOffset;
    int rightX;
    int rightY;
    int rightZ;
    int tileShift;
    int tileSize;
    int upOffset;
    int upX;
    int upY;
    int upZ;

    /**
     * Keeps the toolkit and the corner heights; width, height and the tile size (rounded down to
     * a power of two) go to SceneBase, which also gives tileSize and tileShift.
     */
    GroundLayer(SoftwareRenderer arg0, int arg1, int arg2, int arg3, int arg4, int[][] arg5, int[][] arg6, int arg7) {
        super(arg1, arg2, arg3);
        renderer = arg0;
        heights = arg5;
        // These fields are read after super(...), so they hold the scale and shiftCount that
        // SceneBase worked out.
        tileSize = scale;
        tileShift = shiftCount;
    }

    boolean isBlendedMaterial(int arg0) {
        // No caller shows more.
        return false;
    }

    /** The height at corner (x, z). */
    int indexOfX(int x, int z) {
        // The corner indexes heights directly, so an x or z outside the array throws instead of
        // giving 0.
        return heights[x][z];
    }

    /** The height at the fine point (x, z), bilinear between the four corners of its tile; 0 outside. */
    int indexOfY(int x, int z) {
        // The arithmetic shift floors, so a negative coordinate gives a negative tile and takes
        // the 0 return below.
        int cellX = x >> shiftCount;
        int cellZ = z >> shiftCount;
        // The last tile is width - 1 (and height - 1) because the bilinear step also reads corner
        // cellX + 1 and cellZ + 1.
        if (cellX < 0 || cellZ < 0 || cellX > width - 1 || cellZ > height - 1)
            return 0;
        // This mask gives the offset inside the tile only when scale is a power of two, matching
        // shiftCount.
        int fracX = x & scale - 1;
        int fracZ = z & scale - 1;
        // This blends along x on the near row. With scale 128, x 192 and corner heights 100 and
        // 200, cellX is 1, fracX is 64 and near = (64 * 200 + 64 * 100) >> 7 = 150.
        int near = fracX * heights[cellX + 1][cellZ] + (scale - fracX) * heights[cellX][cellZ] >> shiftCount;
        int far = fracX * heights[cellX + 1][cellZ + 1] + (scale - fracX) * heights[cellX][cellZ + 1] >> shiftCount;
        // The two rows are then blended along z, so a fracZ of 0 returns near exactly and each
        // step is a fraction of 1 / scale.
        return (scale - fracZ) * near + fracZ * far >> shiftCount;
    }

    void addModel(Config2 config, int[] values) {
        // No caller shows more.
    }

    ModelRequest getTile(int x, int y, ModelRequest request) {
        // No caller shows more.
        return null;
    }

    void setTile(int x, int y, int level) {
        // No caller shows more.
    }

    void flush() {
        // No caller shows more.
    }

    void markVisible(int x, int y, int radius, boolean[][] visible, boolean flag) {
        // No caller shows more.
    }

    void placeTile(ModelRequest request, int x, int y, int level, int rotation, boolean flag) {
        // No caller shows more.
    }

    boolean canPlace(ModelRequest request, int x, int y, int level, int rotation, boolean flag) {
        // No caller shows more.
        return false;
    }

    void applyTile(ModelRequest request, int x, int y, int level, int rotation, boolean flag) {
        // No caller shows more.
    }

    void drawBatch(int x, int y, int[] xs, int[] ys, int[] zs, int[] colours, int[] alphas, int[] textures,
                   int[] normals, int[] sizes, int start, int count, int step, boolean flag) {
        // No caller shows more.
    }

    void drawBatchAt(int x, int y, int[] xs, int[] ys, int[] zs, int[] firstColours, int[] secondColours, int[] thirdColours,
                     int[] firstTextures, int[] secondTextures, int[] thirdTextures, int[] ns, int[] ws, int level, int rotation, int flags, boolean flag) {
        // No caller shows more.
    }
}
