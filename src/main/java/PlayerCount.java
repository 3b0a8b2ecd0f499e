/**
 * A single static int, value, which starts at 0.
 */
class PlayerCount {
    static int value;
}
