class WallEntity extends SceneEntity {
    int flags;

    WallEntity() {
    }

    public RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }
}
