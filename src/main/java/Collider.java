/**
 * A ColorHolder subtype with one shared static byte array, flags, which is null until assigned;
 * neither constructor keeps its arguments, so an instance holds no fields of its own.
 */
class Collider extends ColorHolder {
    static byte[] flags;

    Collider() {
    }

    Collider(int arg0, int arg1, int arg2, int arg3, Object arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
    }

    static void drawMapOverlay(int arg0, int arg1, int arg2, boolean arg3, int arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    boolean intersects(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return false;
    }
}
