class VisibilityRules {
    static boolean matches(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return false;
    }
}
