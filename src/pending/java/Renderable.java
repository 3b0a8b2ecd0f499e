interface Renderable {
    default RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }

    default int getRotation(int arg0) {
        // No caller shows more.
        return 0;
    }

    default int getType(boolean arg0) {
        // No caller shows more.
        return 0;
    }
}
