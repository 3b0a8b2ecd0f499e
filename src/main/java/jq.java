/**
 * Holds the static bytesSent int, which starts at zero.
 */
class jq {
    static int bytesSent;
}
