/**
 * Data holder with definition, fineX, fineY, menuStamp and visible, all default-initialised.
 */
class Npc {
    FloorDefinition definition;
    int fineX;
    int fineY;
    int menuStamp;
    boolean visible;

    Npc() {
    }
}
