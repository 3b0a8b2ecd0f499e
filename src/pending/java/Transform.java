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
    }

    Transform copy() {
        // No caller shows more.
        return null;
    }

    void rotateX(int arg0) {
        // No caller shows more.
    }

    void rotateY(int arg0) {
        // No caller shows more.
    }

    void scale(float arg0, byte arg1, float arg2, float arg3) {
        // No caller shows more.
    }

    void setFrom(Transform arg0) {
        // No caller shows more.
    }

    void setRotation(int arg0) {
        // No caller shows more.
    }

    void setTranslation(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void translate(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
