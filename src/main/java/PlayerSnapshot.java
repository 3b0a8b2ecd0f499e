/**
 * Four ints per snapshot; the empty constructor leaves each of them at 0.
 */
class PlayerSnapshot {
    int appearanceHash;
    int packedPosition;
    int primaryLevel;
    int secondaryLevel;

    PlayerSnapshot() {
    }
}
