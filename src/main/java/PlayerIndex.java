/**
 * A single static int, currentIndex, which starts at 0.
 */
class PlayerIndex {
    static int currentIndex;
}
