class WorldSettings {
    static int defaultAreaId;
}
