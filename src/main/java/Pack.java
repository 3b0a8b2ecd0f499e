/**
 * Holds one static int, texture, shared program-wide and starting at zero.
 */
class Pack {
    static int texture;
}
