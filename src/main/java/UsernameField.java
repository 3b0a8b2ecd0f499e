/**
 * Holds one static String, text, which starts null and is never set by this class.
 */
class UsernameField {
    static String text;
}
