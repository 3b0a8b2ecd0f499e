class FlagUtil {
    static int bitOr(byte arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
