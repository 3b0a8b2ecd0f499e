/**
 * Plain data: four colour ints, flags, minimap colour and texture, no methods.
 */
class HslPlainTile {
    int colour00;
    int colour01;
    int colour10;
    int colour11;
    int flags;
    int minimapColour;
    int texture;
}
