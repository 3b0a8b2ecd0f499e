/**
 * Two static fields, an int index and a LocalPlayer, which start at 0 and null.
 */
class PlayerSession {
    static int localIndex;
    static LocalPlayer localPlayer;
}
