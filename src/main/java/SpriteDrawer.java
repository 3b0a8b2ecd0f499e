class SpriteDrawer {
    static void draw(int arg0, int arg1, Bitmap arg2, int arg3, Attachment arg4, Entity arg5, int arg6, int arg7) {
        // No caller shows more.
    }
}
