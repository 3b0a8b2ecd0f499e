class NodeLookup {
    static void apply(int arg0, Object arg1, int arg2) {
        // No caller shows more.
    }

    static Entity find(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static String format(int arg0, Object arg1) {
        // No caller shows more.
        return null;
    }
}
