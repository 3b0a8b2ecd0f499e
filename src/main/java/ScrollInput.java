/**
 * Holds one shared flag, held, which is false until something sets it.
 */
class ScrollInput {
    static boolean held;
}
