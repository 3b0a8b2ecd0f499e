class MapDimensions {
    static int sizeX;
}
