/**
 * One static integer, mapWidth, shared across the program and zero until assigned.
 */
class WorldBounds {
    static int mapWidth;
}
