/**
 * Holds one static TextureMode, defaultMode, which this class never assigns.
 */
class TextureModes {
    static TextureMode defaultMode;
}
