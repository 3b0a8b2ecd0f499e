/**
 * Holds one shared int, slot, which is zero until something assigns it.
 */
class SelectedWidget {
    static int slot;
}
