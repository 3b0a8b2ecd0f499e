/**
 * Holds one static String array, lines, shared across the program; it starts null.
 */
class MessageBuffer {
    static String[] lines;
}
