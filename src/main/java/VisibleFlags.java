/**
 * A static two-dimensional boolean array, flags, which is null until some code allocates it.
 */
class VisibleFlags {
    static boolean[][] flags;
}
