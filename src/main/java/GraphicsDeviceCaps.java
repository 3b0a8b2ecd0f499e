/**
 * Holds one per-instance int, VertexShaderVersion, read from the device capabilities object.
 */
class GraphicsDeviceCaps {
    int VertexShaderVersion;
}
