/**
 * A Node carrying an entity object with its layer and tile coordinates.
 */
class PickEntry extends Node {
    Object entity;
    int layer;
    int tileX;
    int tileY;

    boolean contains(int arg0, int arg1, Toolkit arg2, byte arg3) {
        // No caller shows more.
        return false;
    }
}
