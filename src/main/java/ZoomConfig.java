/**
 * One static integer, baseZoom, a single value for the whole program with no instance state.
 */
class ZoomConfig {
    static int baseZoom;
}
