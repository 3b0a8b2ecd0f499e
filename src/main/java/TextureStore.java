class TextureStore {
    static IntMap cache;

    GetTextureResult getTexture(byte arg0, short arg1) {
        // No caller shows more.
        return null;
    }
}
