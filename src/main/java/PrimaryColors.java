/**
 * One static two-dimensional short array, values, that stays null until some code assigns it.
 */
class PrimaryColors {
    static short[][] values;
}
