/**
 * A decoded sprite's record, holding only the SlotKey it is stored under.
 */
class SpriteData {
    SlotKey key;
}
