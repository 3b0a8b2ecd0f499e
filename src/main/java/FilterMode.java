/**
 * A type with no fields or methods; FilterModes keeps one in its linear field.
 */
class FilterMode {
}
