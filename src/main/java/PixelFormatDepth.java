class PixelFormatDepth {
    // The depth pixel format (GL_DEPTH_COMPONENT in GlTexture); one channel.
    static ArchiveIndex format = new ArchiveIndex(1);
}
