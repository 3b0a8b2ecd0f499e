/**
 * An empty type with no members; TextureModes.defaultMode is declared as this type.
 */
class TextureMode {
}
