/**
 * Holds one static HudPainter, painter, with no logic of its own.
 */
class Hud {
    static HudPainter painter;
}
