class ToolkitLoadingScreen {
    ToolkitLoadingScreen() {
    }

    /**
     * Draws the loading screen of session 1 with toolkit arg0, as pl.drawLoadingScreen draws it in
     * session 0: a 304 by 34 bar in the middle of the canvas, outlined in arg6 and filled with
     * arg5 up to the percentage LoadingProgress.percent, and the loading text
     * SceneCache.lastMessage centred on it in arg4 with the toolkit's font arg1. With arg3 the
     * whole canvas is cleared to black first. arg2 is not read.
     */
    static void drawLoadingScreen(Toolkit arg0, Batch arg1, byte arg2, boolean arg3, int arg4, int arg5, int arg6) {
        // The canvas size is read again on every call, so the bar re-centres when the size
        // changes.
        int width = TextureCache2.j.getWidth();
        int height = TextureCache2.j.getHeight();
        // Clamped so the fill stays inside the frame. At 100 the fill is 300 pixels, which leaves
        // a 2-pixel gap on each side of the 304-wide bar.
        int percent = LoadingProgress.percent;
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        if (arg3) {
            // An alpha byte of 0xff with mode 1 covers the canvas completely.
            arg0.fillRect(0, 0, width, height, 0xff000000, 1);
        }
        // Half of 304 is 152, so the bar is centred across. Height 34 is offset by 18 rather than
        // 17, so it sits one pixel above centre. At 800 by 480 the bar spans x 248 to 551 and y
        // 222 to 255.
        int x = width / 2 - 152;
        int y = height / 2 - 18;
        // The black fill under the frame wipes the previous bar even when arg3 is false. Without
        // it, a shorter fill would leave the old one showing.
        arg0.fillRect(x, y, 304, 34, 0xff000000, 1);
        // The outline is drawn after the black fill so that the fill does not cover it.
        arg0.drawRect(x, y, 304, 34, arg6, 1);
        // Three pixels per percent, inset by 2 on each side: 50 percent fills 150 of the 300 inner
        // pixels over rows y + 2 to y + 31.
        arg0.fillRect(x + 2, y + 2, percent * 3, 30, arg5, 1);
        // The text is centred on the canvas's middle column, at y + 22 within the bar's rows.
        arg1.drawCentered(arg0, SceneCache.lastMessage, width / 2, y + 22, arg4, false);
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
