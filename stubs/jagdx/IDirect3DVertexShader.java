/*
 * Stand-in for the native Direct3D binding (jagdx): a vertex shader. None is made here.
 */
package jagdx;

public class IDirect3DVertexShader {
}
