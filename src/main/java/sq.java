/**
 * Holds a single static int, which Java starts at zero.
 */
class sq {
    static int a;
}
