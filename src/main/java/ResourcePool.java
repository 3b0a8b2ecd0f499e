/**
 * Declares only an empty no-argument constructor and holds no state.
 */
class ResourcePool {
    ResourcePool() {
    }
}
