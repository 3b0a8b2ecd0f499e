/**
 * The drawing state of one billboard: its ARGB colour, offset, 128-based scale and 14-bit
 * rotation, and where it was last projected on screen.
 */
class FaceState {
    int colour;
    int offsetX;
    int offsetY;
    int rotation;
    int scaleX;
    int scaleY;
    int screenHeight;
    int screenWidth;
    int screenX;
    int screenY;

    FaceState() {
    }

    FaceState(int colour) {
        this.colour = colour;
        // 128 is the unscaled size on the 128-based scale, so 64 would be half size.
        this.scaleX = 128;
        this.scaleY = 128;
    }

    /** A copy of this state. */
    FaceState copy(int check) {
        // copyFrom overwrites every field, including the scales this constructor sets. The check
        // argument takes no part.
        FaceState copy = new FaceState(colour);
        copy.copyFrom(this, true);
        return copy;
    }

    /** Sets every field to source's. */
    void copyFrom(FaceState source, boolean check) {
        // Also copies the screen position from the last projection, not just the drawing settings.
        colour = source.colour;
        offsetX = source.offsetX;
        offsetY = source.offsetY;
        rotation = source.rotation;
        scaleX = source.scaleX;
        scaleY = source.scaleY;
        screenX = source.screenX;
        screenY = source.screenY;
        screenWidth = source.screenWidth;
        screenHeight = source.screenHeight;
    }
}
