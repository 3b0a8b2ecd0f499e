/**
 * Holds vertex coordinates, colours and depths and face minimap colours and textures, with vertex
 * and face counts.
 */
class RgbShapedTile {
    int faceCount;
    int[] faceMinimapColours;
    short[] faceTextures;
    int[] vertexColours;
    int vertexCount;
    int[] vertexDepth;
    int[] vertexX;
    int[] vertexY;
    int[] vertexZ;
}
