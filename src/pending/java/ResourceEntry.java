class ResourceEntry {
    ResourceEntry() {
    }
}
