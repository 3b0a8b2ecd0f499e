class BoundsTest {
    static boolean accepts(byte arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
