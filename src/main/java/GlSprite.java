class GlSprite extends Bitmap {
    RenderFlags texture;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
