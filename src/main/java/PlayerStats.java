/**
 * A single static int, playerOptionCount, which starts at 0.
 */
class PlayerStats {
    static int playerOptionCount;
}
