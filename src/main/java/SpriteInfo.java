/**
 * A ModelRequest carrying a sprite's size in rows and columns, its offsets and pixelData as an
 * int.
 */
class SpriteInfo extends ModelRequest {
    int cols;
    int offsetX;
    int offsetY;
    int pixelData;
    int rows;
}
