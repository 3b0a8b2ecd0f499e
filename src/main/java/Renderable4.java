class Renderable4 {
}
