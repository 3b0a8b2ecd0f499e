class VorbisMapping {
    int[] floorMap;
    int[] residueMap;
    int submap;
    int submapCount;

    VorbisMapping() {
    }
}
