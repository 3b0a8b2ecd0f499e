/**
 * Holds one shared int array, bySlotId, which is null until something assigns it.
 */
class SlotIndexes {
    static int[] bySlotId;
}
