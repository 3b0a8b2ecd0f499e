/**
 * Holds a shared array of FaceLayer objects in the static field sequences.
 */
class SequenceSlots {
    static FaceLayer[] sequences;
}
