/**
 * Holds the one shared ScaleTextMillions in the static field millions.
 */
class ScaleText {
    static ScaleTextMillions millions;
}
