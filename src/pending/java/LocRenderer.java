class LocRenderer {
    static KeyEntry[] entries;

    static void apply(LocAccumulator arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
