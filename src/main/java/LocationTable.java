/**
 * Shares one static array of Location points, each an x and y pair.
 */
class LocationTable {
    static Location[] locations;
}
