class CameraZ {
    static int cameraZ;
    static int height;

    /**
     * The body is empty: the two static fields above keep their values.
     */
    static void resetDestination(int arg0) {
        // No caller shows more.
    }
}
