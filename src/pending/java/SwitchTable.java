class SwitchTable {
    static SwitchTableCachedEv cachedEv;
    static int requiredKey;

    static void computeRoute(int arg0) {
        // No caller shows more.
    }
}
