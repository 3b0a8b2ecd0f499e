/**
 * Holds one static int array, coordinates, shared across the program.
 */
class MapRegions {
    static int[] coordinates;
}
