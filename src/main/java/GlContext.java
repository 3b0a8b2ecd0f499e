/**
 * A class with no fields, methods or declared constructors beyond Java's default.
 */
class GlContext {
}
