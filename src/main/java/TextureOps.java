/**
 * An interface that declares no methods, so any class may implement it.
 */
interface TextureOps {
}
