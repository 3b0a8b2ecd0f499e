/**
 * One static int shared program-wide; this class holds nothing else.
 */
class Encoding {
    static int mode;
}
