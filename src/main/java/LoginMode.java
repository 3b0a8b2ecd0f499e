/**
 * Holds one static int, current, shared across the program; the class has no methods.
 */
class LoginMode {
    static int current;
}
