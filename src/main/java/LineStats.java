/**
 * Holds one static int, scroll, with no logic of its own.
 */
class LineStats {
    static int scroll;
}
