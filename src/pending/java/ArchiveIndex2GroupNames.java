class ArchiveIndex2GroupNames {
    int lookup(Object arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
