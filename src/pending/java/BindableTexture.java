interface BindableTexture {
}
