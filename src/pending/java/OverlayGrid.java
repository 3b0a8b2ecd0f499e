class OverlayGrid {
    static Config2[] layers;
}
