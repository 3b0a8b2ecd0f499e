/**
 * Holds one shared int, targetParam, which is zero until something assigns it.
 */
class SelectedSpell {
    static int targetParam;
}
