class FogUtil {
    static Object apply(int arg0, byte arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }
}
