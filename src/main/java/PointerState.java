/**
 * A single static int, lastIndex, which starts at 0.
 */
class PointerState {
    static int lastIndex;
}
