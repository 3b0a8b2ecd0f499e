/**
 * Holds the static worldCycle int, which starts at zero.
 */
class qu {
    static int worldCycle;
}
