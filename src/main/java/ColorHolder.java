/**
 * An empty base type with only a no-argument constructor, extended by Collider.
 */
class ColorHolder {

    ColorHolder() {
    }
}
