/**
 * Holds one shared String, text, which is null until something assigns it.
 */
class SelectedActionName {
    static String text;
}
