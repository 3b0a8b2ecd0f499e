class GroundTile {
    BaseModel primary;
    BaseModel secondary;

    GroundTile() {
    }
}
