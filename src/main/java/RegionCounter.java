/**
 * Holds one static int, sent, shared through the class itself.
 */
class RegionCounter {
    static int sent;
}
