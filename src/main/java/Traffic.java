/**
 * Holds the static int bytesSent, which starts at zero and is not incremented here.
 */
class Traffic {
    static int bytesSent;
}
