/**
 * Declares no members; only Java's implicit default constructor is present.
 */
class Mask {
}
