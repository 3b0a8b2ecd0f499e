class GlContext {
}
