/**
 * Holds one static int, regionY, shared through the class itself.
 */
class RegionOrigin {
    static int regionY;
}
