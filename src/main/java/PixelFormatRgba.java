class PixelFormatRgba {
    // The RGBA pixel format (GL_RGBA in GlTexture); made with its channel count like the RGB,
    // luminance and luminance-alpha formats.
    static ArchiveIndex format = new ArchiveIndex(4);
}
