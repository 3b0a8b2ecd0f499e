class Hud {
    static Attachment painter;
}
