/**
 * Declares no fields, constructors or methods of its own, so it is used only as a type.
 */
class QueueEntry {
}
