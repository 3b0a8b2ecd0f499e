class GlyphRegistry {
    static DefaultBuffer pending;
}
