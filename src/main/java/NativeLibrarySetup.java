class NativeLibrarySetup {
    /**
     * Loading stage 35: readies the native libraries' loading (ResourceCache2.ensureCached) from
     * archive arg0, whose groups are named by the library's file under this machine's
     * architecture folder, written to the host arg2's cache folder and registered by name.
     */
    static void prepareLibraries(PacketType arg0, byte arg1, BuildMode arg2) {
        ArchiveSet.libraries = arg0;
        // The prefix the library group names begin with: the architecture folder followed by a
        // slash.
        GlTexture2.lastLabel = BuildMode.osArch + "/";
        // Library files are written under the host's directory.
        Storage.files = new Files(arg2.directory);
        // A fresh registry on each call, so no library counts as loaded until
        // NativeLoader.register adds it again.
        LibraryRegistry.loaded = new Loaded();
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
