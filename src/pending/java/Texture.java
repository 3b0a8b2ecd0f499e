class Texture {
}
