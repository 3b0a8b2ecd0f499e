class PixelFormatAlpha {
    // The alpha-only pixel format (GL_ALPHA in GlTexture); one channel.
    static ArchiveIndex format = new ArchiveIndex(1);
}
