class TextUtil {
    static int compareLocNames(int arg0, boolean arg1, int arg2, boolean arg3) {
        // No caller shows more.
        return 0;
    }

    static int compareLocNames(int arg0, String arg1, int arg2, String arg3) {
        // No caller shows more.
        return 0;
    }

}
