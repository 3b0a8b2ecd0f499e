/**
 * A single static String, text, null until assigned.
 */
class PasswordField {
    static String text;
}
