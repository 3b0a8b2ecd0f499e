/**
 * A type with no fields or methods, so its instances carry only their identity.
 */
class VolumeTexture {
}
