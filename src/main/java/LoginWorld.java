/**
 * Holds one static int, index, shared across the program; there are no methods.
 */
class LoginWorld {
    static int index;
}
