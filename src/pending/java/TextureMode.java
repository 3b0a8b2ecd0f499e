class TextureMode {
}
