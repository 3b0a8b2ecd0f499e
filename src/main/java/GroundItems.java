/**
 * Holds one static NodeList, piles, shared through the class rather than instances.
 */
class GroundItems {
    static NodeList piles;
}
