/**
 * Shared static state: two ints, an Object reference and an int array, each zero or null until
 * assigned.
 */
class ClientState3 {
    static int cursorPos;
    static int highTextureData;
    static Object overlay;
    static int[] shakeCycles;

    ClientState3() {
    }

    byte[] build(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }
}
