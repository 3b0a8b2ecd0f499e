class GraphicsDevice {
    GraphicsDeviceCaps caps;
    jagdx.IDirect3DDevice d3d;
    GraphicsDevice device;
    jaclib.memory.Buffer lockBuffer;

    jagdx.IDirect3DVertexBuffer a(int arg0, int arg1, int arg2, int arg3, jagdx.IDirect3DVertexBuffer arg4) {
        // No caller shows more.
        return null;
    }

    CameraMatrixResult cameraMatrix(byte arg0) {
        // No caller shows more.
        return null;
    }
}
