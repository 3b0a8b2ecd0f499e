/**
 * Holds one static int, shadowOption, shared program-wide and starting at zero.
 */
class Options {
    static int shadowOption;
}
