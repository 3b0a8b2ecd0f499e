interface TextureOps {
}
