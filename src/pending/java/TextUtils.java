class TextUtils {
    static String[] split(int arg0, String arg1, char arg2) {
        // No caller shows more.
        return null;
    }
}
