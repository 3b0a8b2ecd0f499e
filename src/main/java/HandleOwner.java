/**
 * Base of the objects that are built around a Handle. LoginScene is the only subclass in the code,
 * and nothing reads the handle back through this class.
 */
class HandleOwner {
    HandleOwner(Handle handle) {
        // No caller shows more.
    }
}
