/**
 * A FloorDecoration that keeps a reference to another FloorDecoration in its linkedWall field.
 */
class WallHolder extends FloorDecoration {
    FloorDecoration linkedWall;
}
