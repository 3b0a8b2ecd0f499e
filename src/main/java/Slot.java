/**
 * Declares no fields, constructors or methods of its own.
 */
class Slot {
}
