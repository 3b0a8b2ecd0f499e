/**
 * An empty interface that declares no methods of its own.
 */
interface KeyType {
}
