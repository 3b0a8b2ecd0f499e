/**
 * Holds two static AsyncLoader texts built from fixed strings with null arguments; its method does
 * nothing.
 */
class rr {
    static boolean D;
    static AsyncLoader savedPreferencesText = new AsyncLoader("Saved preferences", null, null, null);
    static AsyncLoader loadedHw3dText = new AsyncLoader("Loaded HW3D", null, null, null);

    static void b(int arg0) {
        // No caller shows more.
    }
}
