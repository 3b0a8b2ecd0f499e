class TexturePage {
}
