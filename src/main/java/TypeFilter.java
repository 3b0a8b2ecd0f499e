class TypeFilter {
    static boolean accepts(int arg0, byte arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
