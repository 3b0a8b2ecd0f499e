/**
 * Holds one static int, clipLeft, with no logic of its own.
 */
class KeyGuard {
    static int clipLeft;
}
