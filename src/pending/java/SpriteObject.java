class SpriteObject extends TileObject {
    int posX;
    int posY;
    int posZ;
    byte priority;
    int size;
}
