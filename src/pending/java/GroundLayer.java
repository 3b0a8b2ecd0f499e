class GroundLayer {
    int fixedDepth;
    int forwardOffset;
    int forwardX;
    int forwardY;
    int forwardZ;
    int[][] heights;
    HslPlainTile[][] hslPlainTiles;
    HslShapedTile[][] hslShapedTiles;
    Stats renderer;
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

    GroundLayer() {
    }

    GroundLayer(SoftwareRenderer arg0, int arg1, int arg2, int arg3, int arg4, int[][] arg5, int[][] arg6, int arg7) {
    }

    boolean isBlendedMaterial(int arg0) {
        // No caller shows more.
        return false;
    }
}
