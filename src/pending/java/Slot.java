class Slot {
}
