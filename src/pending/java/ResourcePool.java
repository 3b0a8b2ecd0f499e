class ResourcePool {
    ResourcePool() {
    }
}
