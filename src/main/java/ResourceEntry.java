/**
 * Declares only an empty no-argument constructor and holds no state.
 */
class ResourceEntry {
    ResourceEntry() {
    }
}
