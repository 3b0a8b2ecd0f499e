/**
 * Nine static fields, among them toolkits, a cache, icons and a visibility grid, each null until
 * assigned.
 */
class PaletteData {
    static Toolkit active;
    static BoundedCache cache;
    static Toolkit current;
    static Attachment[] headIcons;
    static PaletteDataInstance instance;
    static Toolkit renderer;
    static PaletteDataInstance spriteFactory;
    static PaletteDataToolkit toolkit;
    static boolean[][] visible;
}
