/**
 * Extends GlBase with shared light scale, mode and four viewport edges; neither constructor stores
 * anything.
 */
class ClientSettings extends GlBase {
    static int lightScale;
    static int mode;
    static int viewportBottom;
    static int viewportLeft;
    static int viewportRight;
    static int viewportTop;

    ClientSettings() {
    }

    ClientSettings(RenderContext arg0) {
    }
}
