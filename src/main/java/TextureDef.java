/**
 * A plain record of a flat flag and five ints for a texture's size, scale and index.
 */
class TextureDef {
    boolean flat;
    int scaleX;
    int scaleY;
    int sizeX;
    int sizeY;
    int textureIndex;
}
