/**
 * Static activeIndex, defaultCode and selected values shared program-wide, alongside per-object
 * vertex and face counts and fields. The two static methods each take two ints and are declared to
 * return byte arrays.
 */
class RawEntry {
    static int activeIndex;
    static int defaultCode;
    int faceCount;
    int facesA;
    int facesB;
    boolean facesC;
    static int selected;
    int vertexCount;
    int verticesX;
    int verticesY;
    int verticesZ;

    static byte[] createBuffer(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static byte[] createPermutation(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
