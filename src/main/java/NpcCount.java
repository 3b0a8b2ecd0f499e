class NpcCount {
    static int value;
}
