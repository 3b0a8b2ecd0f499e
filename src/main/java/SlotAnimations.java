/**
 * Holds a shared array of Animation objects in the static field bySlot.
 */
class SlotAnimations {
    static Animation[] bySlot;
}
