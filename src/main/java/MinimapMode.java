/**
 * Declares no members; only the implicit default constructor exists here.
 */
class MinimapMode {
}
