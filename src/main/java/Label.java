/**
 * Plain label data: group, world and screen positions, and a visible flag.
 */
class Label {
    int group;
    int screenX;
    int screenY;
    boolean visible;
    int worldX;
    int worldY;
}
