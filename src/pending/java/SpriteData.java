class SpriteData {
    SlotKey key;
}
