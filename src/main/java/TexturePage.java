/**
 * Declares no fields or methods, so its instances carry no state.
 */
class TexturePage {
}
