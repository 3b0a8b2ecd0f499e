class RandomUtilSkyboxFactory {
    AsyncLoader create(ArchiveSource arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
        return null;
    }
}
