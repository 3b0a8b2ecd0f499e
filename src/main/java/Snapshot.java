/**
 * Holds one shared int, heldCycle, which is zero until something assigns it.
 */
class Snapshot {
    static int heldCycle;
}
