/**
 * Holds a static index and ItemDefinition, plus per-instance plane and tile coordinates.
 */
class LocalPlayer {
    static int index;
    static ItemDefinition instance;
    int plane;
    int tileX;
    int tileY;
}
