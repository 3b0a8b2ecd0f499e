/*
 * Stand-in for the native Direct3D binding (jagdx): a texture. None is made here.
 */
package jagdx;

public class IDirect3DBaseTexture {
}
