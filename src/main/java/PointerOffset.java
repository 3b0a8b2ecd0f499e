/**
 * A single static int, relativeX, which starts at 0.
 */
class PointerOffset {
    static int relativeX;
}
