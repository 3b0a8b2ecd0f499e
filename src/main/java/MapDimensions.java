/**
 * Declares no members at all; only the implicit default constructor exists.
 */
class MapDimensions {
}
