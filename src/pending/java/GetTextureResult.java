class GetTextureResult {
    boolean animated;
}
