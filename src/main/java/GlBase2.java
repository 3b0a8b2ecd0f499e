/**
 * Holds a single static boolean, arrived, shared through the class rather than instances.
 */
class GlBase2 {
    static boolean arrived;
}
