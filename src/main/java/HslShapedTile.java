/**
 * Parallel arrays of vertex and face data with their two counts; no methods act on them here.
 */
class HslShapedTile {
    short[] faceA;
    short[] faceB;
    short[] faceC;
    int[] faceColours;
    int faceCount;
    int[] faceMinimapColours;
    short[] faceTextures;
    int vertexCount;
    int[] vertexLighting;
    int[] vertexX;
    short[] vertexY;
    int[] vertexZ;
}
