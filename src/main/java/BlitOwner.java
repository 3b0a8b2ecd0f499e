/**
 * A class with no members of its own beyond those of Object.
 */
class BlitOwner {
}
