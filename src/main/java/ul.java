class ul {
    static AsyncLoader loadingHw3dText = new AsyncLoader("Loading HW3D - ", null, null, null);

    static void c(int arg0) {
        // No caller shows more.
    }

    static void e(int arg0) {
        // No caller shows more.
    }

    static boolean f(int arg0) {
        // No caller shows more.
        return false;
    }
}
