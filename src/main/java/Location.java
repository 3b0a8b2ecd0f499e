/**
 * A plain pair of int coordinates, x and y, that LocationTable.locations holds.
 */
class Location {
    int x;
    int y;
}
