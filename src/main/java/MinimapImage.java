/**
 * Holds one static Attachment reference, cached, shared across the program; it starts null.
 */
class MinimapImage {
    static Attachment cached;
}
