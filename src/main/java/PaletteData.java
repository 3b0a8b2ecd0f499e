class PaletteData {
    static RenderContext2 active;
    static BoundedCache cache;
    static RenderContext2 current;
    static Attachment[] headIcons;
    static PaletteDataInstance instance;
    static RenderContext2 renderer;
    static PaletteDataInstance spriteFactory;
    static PaletteDataToolkit toolkit;
    static boolean[][] visible;
}
