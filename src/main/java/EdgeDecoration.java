class EdgeDecoration extends WallEntity {
    boolean drawnLast;

    public RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }
}
