class FloorDecoration extends WallEntity {
    boolean drawnFirst;
    boolean raised;

    RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }
}
