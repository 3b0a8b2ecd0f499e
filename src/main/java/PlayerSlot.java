/**
 * A single static Player, player, null until assigned.
 */
class PlayerSlot {
    static Player player;
}
