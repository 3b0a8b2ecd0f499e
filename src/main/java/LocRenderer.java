class LocRenderer {
    /** The keys typed this cycle, ModelData.entryCount of them. */
    static KeyEntry[] entries = new KeyEntry[128];

    static void apply(LocAccumulator arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
    }
}
