/**
 * Holds one static int, idleTicks, with no logic of its own.
 */
class KeepAlive {
    static int idleTicks;
}
