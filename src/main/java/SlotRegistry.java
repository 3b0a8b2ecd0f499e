/**
 * Extends PendingB and holds a shared ObjectCache in the static field slots.
 */
class SlotRegistry extends PendingB {
    static ObjectCache slots;

    SlotRegistry() {
    }
}
