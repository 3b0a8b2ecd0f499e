/**
 * One static two-dimensional int array, options, shared by all callers and null until assigned.
 */
class ColorDestinations {
    static int[][] options;
}
