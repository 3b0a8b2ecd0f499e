/**
 * A single static int, pending, which starts at 0.
 */
class Pathing {
    static int pending;
}
