/** The width in pixels of the texture that the texture operations are building. */
class TextureSize {
    static int width;
}
