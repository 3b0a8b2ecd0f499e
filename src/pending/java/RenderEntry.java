class RenderEntry {
}
