/**
 * A single static int, playerOptionCount, which starts at 0.
 */
class PlayerCounter {
    static int playerOptionCount;
}
