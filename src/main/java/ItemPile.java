/**
 * A plane subclass that adds one CanvasHandle field, items.
 */
class ItemPile extends plane {
    CanvasHandle items;
}
