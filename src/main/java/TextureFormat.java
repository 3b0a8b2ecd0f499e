/**
 * Static holders for a Camera and an ObjectCache of formats, both null until assigned.
 */
class TextureFormat {
    static Camera camera;
    static ObjectCache formats;
}
