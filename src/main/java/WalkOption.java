/**
 * One static String, text, which is null until some code gives it a value.
 */
class WalkOption {
    static String text;
}
