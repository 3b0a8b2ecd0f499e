class TargetFilter {
    static boolean accepts(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return false;
    }
}
