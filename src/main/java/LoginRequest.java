/**
 * Holds one static boolean, flushCache, shared across the program; it starts false.
 */
class LoginRequest {
    static boolean flushCache;
}
