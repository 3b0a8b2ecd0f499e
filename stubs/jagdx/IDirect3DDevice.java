/*
 * Stand-in for the native Direct3D binding (jagdx). No Direct3D device can be had here, so
 * none is ever made and the client's own fall-back runs; the calls the client makes on a device
 * are present so that it compiles, and fail or do nothing.
 */
package jagdx;

public class IDirect3DDevice {
    /**
     * Always E_FAIL here; Direct3D returns D3D_OK on success.
     */
    public int SetVertexShader(IDirect3DVertexShader shader) {
        return wu.FAILED;
    }

    public int SetVertexShaderConstantF(int register, float[] data, int count) {
        return wu.FAILED;
    }

    /** Sets the four floats of vertex shader constant register. */
    public int a(int register, float x, float y, float z, float w) {
        return wu.FAILED;
    }

    /** Sets vertex shader constants from register on, four floats each. */
    public int a(int register, float[] data) {
        return wu.FAILED;
    }

    /** Creates a vertex shader from its compiled code: none, here. */
    public IDirect3DVertexShader a(byte[] code) {
        return null;
    }
}
