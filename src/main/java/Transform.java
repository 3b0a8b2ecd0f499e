/**
 * An affine transform in fixed point: a 3x3 rotation with 32768 as 1.0 (m00 to m22) and a
 * translation. Angles are 14-bit, 16384 to a turn (TrigTables). The rotations and translate act
 * after what the transform already does. tx, ty and tz always equal translateX, translateY and
 * translateZ; SoftwareRenderer reads the translation under those names.
 */
class Transform extends Camera {
    int m00;
    int m01;
    int m02;
    int m10;
    int m11;
    int m12;
    int m20;
    int m21;
    int m22;
    int translateX;
    int translateY;
    int translateZ;
    int tx;
    int ty;
    int tz;

    Transform() {
        // Fields start at zero. Without this, the rotation would collapse every point onto the
        // translation.
        setIdentity();
    }

    /** Sets the translation and copies it to tx, ty and tz. */
    private void moveTo(int x, int y, int z) {
        // Every change of translation goes through here, and it writes both names. That is what
        // keeps tx, ty and tz equal to the translation.
        translateX = tx = x;
        translateY = ty = y;
        translateZ = tz = z;
    }

    /** Replaces the rotation rows with the given ones. */
    private void setRows(int a00, int a01, int a02, int a10, int a11, int a12, int a20, int a21, int a22) {
        m00 = a00;
        m01 = a01;
        m02 = a02;
        m10 = a10;
        m11 = a11;
        m12 = a12;
        m20 = a20;
        m21 = a21;
        m22 = a22;
    }

    /** Applies the rotation r (row by row, 32768 as 1.0) after this transform. */
    private void rotate(int r00, int r01, int r02, int r10, int r11, int r12, int r20, int r21, int r22) {
        // Each entry is a row of r times a column of this matrix, shifted right by 15 so that
        // 32768 stays 1.0: 32768 * 32768 >> 15 = 32768. For rotations, each three-term sum stays
        // within 2^30 in magnitude, so it fits in an int.
        setRows(r00 * m00 + r01 * m10 + r02 * m20 >> 15, r00 * m01 + r01 * m11 + r02 * m21 >> 15, r00 * m02 + r01 * m12 + r02 * m22 >> 15,
                r10 * m00 + r11 * m10 + r12 * m20 >> 15, r10 * m01 + r11 * m11 + r12 * m21 >> 15, r10 * m02 + r11 * m12 + r12 * m22 >> 15,
                r20 * m00 + r21 * m10 + r22 * m20 >> 15, r20 * m01 + r21 * m11 + r22 * m21 >> 15, r20 * m02 + r21 * m12 + r22 * m22 >> 15);
        // The translation is turned as well, so it stays after the old transform. The sums are
        // done in long because a translation of 65536 times 32768 is already 2^31.
        moveTo((int) ((long) r00 * translateX + (long) r01 * translateY + (long) r02 * translateZ >> 15),
               (int) ((long) r10 * translateX + (long) r11 * translateY + (long) r12 * translateZ >> 15),
               (int) ((long) r20 * translateX + (long) r21 * translateY + (long) r22 * translateZ >> 15));
    }

    /** Resets to no rotation and no translation. */
    void setIdentity() {
        setRows(32768, 0, 0, 0, 32768, 0, 0, 0, 32768);
        moveTo(0, 0, 0);
    }

    /** Rotates about the z axis: x' = x cos + y sin, y' = y cos - x sin, as ModelMesh does. */
    void rotateZ(int angle) {
        // & 16383 wraps any angle, negative ones too: -1 becomes 16383 and 16384 becomes 0.
        int sin = TrigTables.sine[angle & 16383];
        int cos = TrigTables.cosine[angle & 16383];
        rotate(cos, sin, 0, -sin, cos, 0, 0, 0, 32768);
    }

    /** Sets the translation and keeps the rotation. */
    void setPosition(int x, int y, int z) {
        moveTo(x, y, z);
    }

    /**
     * Makes a view transform for a camera at (x, y, z): the position is moved to the origin, then
     * the view turns by yaw about y, pitch about x and roll about z.
     */
    void setTransform(int x, int y, int z, int pitch, int yaw, int roll) {
        setIdentity();
        // The position is set before the rotations. Each rotate also turns the translation, which
        // carries the camera position into view space.
        moveTo(-x, -y, -z);
        // Yaw, then pitch, then roll. Another order gives a different view for the same angles.
        rotateY(yaw);
        rotateX(pitch);
        rotateZ(roll);
    }

    /** Transforms the point {x, y, z} in place. */
    void transformPoint(int[] point) {
        // The coordinates are read first because point is overwritten in place.
        int x = point[0];
        int y = point[1];
        int z = point[2];
        // The sum is int arithmetic. For a rotation it stays within 32768 times the point's
        // length, so points must be shorter than 65536. The translation is added unshifted, in
        // whole units.
        point[0] = translateX + (m00 * x + m01 * y + m02 * z >> 15);
        point[1] = translateY + (m10 * x + m11 * y + m12 * z >> 15);
        point[2] = translateZ + (m20 * x + m21 * y + m22 * z >> 15);
    }

    /** A transform equal to this one. */
    Transform copy() {
        // The new transform starts as identity, and setFrom then overwrites all of it.
        Transform copy = new Transform();
        copy.setFrom(this);
        return copy;
    }

    /** Rotates about the x axis: y' = y cos - z sin, z' = y sin + z cos, as ModelMesh does. */
    void rotateX(int angle) {
        int sin = TrigTables.sine[angle & 16383];
        int cos = TrigTables.cosine[angle & 16383];
        rotate(32768, 0, 0, 0, cos, -sin, 0, sin, cos);
    }

    /** Rotates about the y axis: x' = x cos + z sin, z' = z cos - x sin, as ModelMesh does. */
    void rotateY(int angle) {
        int sin = TrigTables.sine[angle & 16383];
        int cos = TrigTables.cosine[angle & 16383];
        rotate(cos, 0, sin, 0, 32768, 0, -sin, 0, cos);
    }

    void scale(float arg0, byte arg1, float arg2, float arg3) {
        // No caller shows more.
    }

    /** Makes this transform equal to other. */
    void setFrom(Transform other) {
        // The copy reads translateX, not tx, and moveTo sets both names on this transform.
        setRows(other.m00, other.m01, other.m02, other.m10, other.m11, other.m12, other.m20, other.m21, other.m22);
        moveTo(other.translateX, other.translateY, other.translateZ);
    }

    /** Resets to a turn of yaw about the y axis, with no translation. */
    void setRotation(int yaw) {
        setIdentity();
        rotateY(yaw);
    }

    /** Resets to no rotation and the translation (x, y, z). */
    void setTranslation(int x, int y, int z) {
        setRows(32768, 0, 0, 0, 32768, 0, 0, 0, 32768);
        moveTo(x, y, z);
    }

    /** Moves by (x, y, z) after the rest of the transform. */
    void translate(int x, int y, int z) {
        // The offset is added without rotation, unlike rotate, which turns the existing
        // translation.
        moveTo(translateX + x, translateY + y, translateZ + z);
    }
}
