class Pools {
    boolean isEmpty(boolean arg0) {
        // No caller shows more.
        return false;
    }

    RenderResult pop(boolean arg0) {
        // No caller shows more.
        return null;
    }
}
