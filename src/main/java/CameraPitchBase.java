/**
 * Three static int fields: cameraY, localZ and position.
 */
class CameraPitchBase {
    static int cameraY;
    static int localZ;
    static int position;
}
