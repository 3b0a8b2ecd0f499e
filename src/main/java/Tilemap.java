/**
 * Holds the static int playerOptionCount, which starts at zero and is not changed here.
 */
class Tilemap {
    static int playerOptionCount;
}
