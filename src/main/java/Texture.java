/**
 * An empty class with no fields or methods beyond Java's implicit default constructor.
 */
class Texture {
}
