/**
 * Holds one static int, baseLevel, which stays zero until some code assigns it.
 */
class TeleportState {
    static int baseLevel;
}
