class GroundTile {
    /** The tile's wall decoration, and the second one where a wall has two. */
    BaseModel wallDecoration;
    BaseModel altDecoration;

    GroundTile() {
    }
}
