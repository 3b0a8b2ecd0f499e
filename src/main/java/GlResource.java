/**
 * An interface with no methods, so implementing it requires nothing of a class.
 */
interface GlResource {
}
