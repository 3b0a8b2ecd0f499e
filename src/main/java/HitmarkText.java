/**
 * Holds one static BoundedCache, font, with no logic of its own.
 */
class HitmarkText {
    static BoundedCache font;
}
