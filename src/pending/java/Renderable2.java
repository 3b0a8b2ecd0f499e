interface Renderable2 {
}
