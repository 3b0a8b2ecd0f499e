/**
 * Six static int fields and no methods.
 */
class CameraState {
    static int activeSecondary;
    static int count;
    static int countA;
    static int countD;
    static int sunGreen;
    static int targetX;
}
