class Preferences {
    boolean active;
    static PreferencesCurrent current;
    static int lastIndex;
    static int maxId;
    boolean showAllDecor;
    boolean showShadows;
    boolean skipSoundLocs;

    /**
     * Makes toolkit arg2 on the client's canvas (TextureCache2.j), with the texture source of
     * loading stage 80 (sh.textureProvider), and makes it the one the client draws with
     * (jv.toolkit, ModelOptions.currentToolkit), releasing the one before. Toolkit 0 is the
     * software toolkit; toolkit 1, the one every system tries (ConnectionCounter.detectBestLevel),
     * is GL. A toolkit that cannot be made falls back to 0, as processFrame does when a toolkit
     * fails and ConnectionCounter when no other toolkit can be measured; the code holds no other
     * toolkit's maker. arg0 and arg1 are not read.
     */
    static void apply(boolean arg0, byte arg1, int arg2) {
        // The old toolkit is released and cleared before the new one is made, so jv.toolkit never
        // holds a released toolkit, even when making the new one fails.
        if (jv.toolkit != null) {
            jv.toolkit.reset();
            jv.toolkit = null;
        }
        Toolkit toolkit = null;
        if (arg2 == 1) {
            // A RuntimeException from making the GL toolkit is not passed on; the code falls back
            // to the software toolkit below.
            try {
                // No caller shows the GL toolkit's multisampling or archive.
                toolkit = PolygonRenderer.createGlContext(0, null, 0, TextureCache2.j, sh.textureProvider);
            } catch (RuntimeException exception) {
                toolkit = null;
            }
        }
        if (toolkit == null) {
            // Reset so that currentToolkit records the toolkit actually made, not the one asked
            // for.
            arg2 = 0;
            toolkit = BaseRenderer.createRenderer(sh.textureProvider, (byte) 56, TextureCache2.j, false);
        }
        jv.toolkit = toolkit;
        ModelOptions.currentToolkit = arg2;
    }

    boolean isEnabled(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    static boolean isValidChar(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    void save(byte arg0, int arg1) {
        // No caller shows more.
    }
}
