class CubeMapTextureToolkit {
    int pixelType;

    void bindTexture(int arg0, CubeMapTexture arg1) {
        // No caller shows more.
    }
}
