/**
 * Holds one static boolean, ready, which stays false until code assigns it.
 */
class LoginResponse {
    static boolean ready;
}
