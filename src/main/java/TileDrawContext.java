class TileDrawContext {
    int lightCount;
    int lights;
    Renderable3[] pendingEntities;
    int[] pendingPriorities;
    int[] projected;
}
