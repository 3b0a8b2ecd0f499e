class CenterOffsets {
    static int cameraTileY;
    static int centerZ;
    static int tileZ;
}
