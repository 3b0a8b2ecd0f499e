/**
 * Holds a static array of MinimapArrowsSprites, each drawn through its renderRotated method.
 */
class MinimapArrows {
    static MinimapArrowsSprites[] sprites;
}
