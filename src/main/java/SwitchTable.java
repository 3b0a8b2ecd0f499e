class SwitchTable {
    static int requiredKey;

    static void computeRoute(int arg0) {
        // No caller shows more.
    }
}
