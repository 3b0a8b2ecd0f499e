/**
 * Declares no members; Java supplies only its implicit default constructor.
 */
class MapGrid {
}
