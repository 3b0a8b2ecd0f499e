/**
 * Every method below has an empty body, so no call changes this matrix or any static field.
 */
class Camera extends Matrix {
    /**
     * The static fields start null or 0 and are shared by all cameras.
     */
    static RenderHost host;
    static int sharedState;
    static int swayTimer;
    static int yaw;

    Camera() {
    }

    void attachTo(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void configure(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    static void insertIntoCache(int arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void rotateX(int arg0) {
        // No caller shows more.
    }

    void rotateY(int arg0) {
        // No caller shows more.
    }

    void rotateZ(int arg0) {
        // No caller shows more.
    }

    void setIdentity() {
        // No caller shows more.
    }

    void setPosition(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setTransform(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    void setTranslation(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void transformPoint(int[] arg0) {
        // No caller shows more.
    }

    void translate(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
