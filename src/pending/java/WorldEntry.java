class WorldEntry extends PendingWorld {
    WorldEntry() {
    }
}
