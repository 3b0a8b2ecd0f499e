/**
 * Holds one static String, token, null until some code assigns it a value.
 */
class StoredLogin {
    static String token;
}
