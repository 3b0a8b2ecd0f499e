/**
 * Static integers for the clip and map edges on all four sides, plus plane and playerOptionCount.
 */
class Viewport {
    static int clipBottom;
    static int clipLeft;
    static int clipRight;
    static int clipTop;
    static int mapBottom;
    static int mapLeft;
    static int mapRight;
    static int mapTop;
    static int plane;
    static int playerOptionCount;
}
