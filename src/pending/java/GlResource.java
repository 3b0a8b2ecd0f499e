interface GlResource {
}
