class NativeLoader {
    /**
     * Registers library arg2, written to file arg1, so that ResourceCache2.ensureCached reports it
     * loaded. The native libraries are stood in for by Java classes in stubs/, so nothing is linked.
     */
    static void register(int arg0, java.io.File arg1, String arg2) {
        // arg0 is not used; only the name and the file are kept.
        LibraryRegistry.loaded.put(arg2, arg1);
    }
}
