/**
 * Holds a shared item id int and a shared label flag.
 */
class SelectedItem {
    static int itemId;
    static boolean label;
}
