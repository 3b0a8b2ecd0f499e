class LoadResult {
    Model2 build(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    boolean isReady(int arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }
}
