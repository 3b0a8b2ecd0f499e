class MemoryReserve {
    static int[][] blocks;
}
