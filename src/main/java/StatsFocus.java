/**
 * A plain record holding a single int id and nothing else at all.
 */
class StatsFocus {
    int id;
}
