/**
 * Shares eight static ints, among them animationSetting, detailSetting, quality and roofs, all
 * zero by default, plus a static renderClipped method.
 */
class ModelOptions {
    static int animationSetting;
    static int currentToolkit;
    static int detailSetting;
    static int level;
    static int lookupIndex;
    static int quality;
    static int roofs;
    static int selectedIndex;

    static void renderClipped(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }
}
