class Interfaces {
    static ArchiveIndex archive;

    static Object find(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return null;
    }
}
