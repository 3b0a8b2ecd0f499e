/**
 * An empty class, declaring no fields or methods beyond those of Object.
 */
class BindTarget {
}
