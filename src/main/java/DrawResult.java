/**
 * An empty class with no fields, methods or explicit constructor.
 */
class DrawResult {
}
