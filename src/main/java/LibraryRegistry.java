/**
 * Holds one static Loaded table, mapping library names to files.
 */
class LibraryRegistry {
    static Loaded loaded;
}
