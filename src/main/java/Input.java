/**
 * Holds four static int fields, with no logic of their own.
 */
class Input {
    static int cameraYaw;
    static int mouseX;
    static int targetSegment;
    static int yaw;
}
