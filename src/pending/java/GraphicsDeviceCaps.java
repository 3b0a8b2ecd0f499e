class GraphicsDeviceCaps {
    int VertexShaderVersion;
}
