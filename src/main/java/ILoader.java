/**
 * Holds one static int, posX, with no logic of its own.
 */
class ILoader {
    static int posX;
}
