class FlagChecker {
    static boolean isAvailable(boolean arg0) {
        // No caller shows more.
        return false;
    }

    static boolean isSet(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return false;
    }
}
