class TextureSlot {
}
