/**
 * Four float fields: a depth offset and x, y and z depth values.
 */
class Material {
    float depthOffset;
    float depthX;
    float depthY;
    float depthZ;
}
