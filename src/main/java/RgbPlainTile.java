/**
 * Holds four colour and four depth ints, suffixed 00 to 11, plus flags, minimap colour and
 * texture.
 */
class RgbPlainTile {
    int colour00;
    int colour01;
    int colour10;
    int colour11;
    int depth00;
    int depth01;
    int depth10;
    int depth11;
    int flags;
    int minimapColour;
    int texture;
}
