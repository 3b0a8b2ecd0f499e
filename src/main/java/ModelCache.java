class ModelCache extends LineDrawerCurrent {
    ModelCache() {
    }

    static boolean isActive(int arg0) {
        // No caller shows more.
        return false;
    }
}
