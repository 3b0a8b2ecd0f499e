/**
 * A plain holder of five instance fields, with no methods and no constructor logic.
 */
class TileDrawContext {
    int lightCount;
    int lights;
    SceneEntity[] pendingEntities;
    int[] pendingPriorities;
    int[] projected;
}
