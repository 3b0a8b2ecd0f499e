/**
 * Holds one static java.awt.Component, cache, null until some code assigns it.
 */
class SpriteStore {
    static java.awt.Component cache;
}
