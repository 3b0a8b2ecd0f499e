class RenderHost {
    boolean domain;
}
