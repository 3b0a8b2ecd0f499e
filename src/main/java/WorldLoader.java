class WorldLoader {
    static int sizeZ;
}
