/**
 * Holds two int arrays, masks, overrides and two flags per instance. As written, apply always
 * returns null.
 */
class Animation {
    int[] frameLengths;
    int[] frames;
    int mergeMask;
    int shieldOverride;
    boolean tweened;
    boolean usesShading;
    int weaponOverride;

    Model apply(int arg0, int arg1, int arg2, int arg3, Model arg4, int arg5) {
        // No caller shows more.
        return null;
    }
}
