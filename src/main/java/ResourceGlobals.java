/**
 * Holds a shared ArchiveIndex and a Settings object in static fields.
 */
class ResourceGlobals {
    static ArchiveIndex archive;
    static Settings settings;
}
