class TextureFormat {
    static Camera camera;
    static ObjectCache formats;
    static ArchiveIndex rgba;
}
