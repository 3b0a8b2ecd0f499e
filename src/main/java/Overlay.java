/**
 * Declares no members, so it serves only as a type or default-constructed object.
 */
class Overlay {
}
