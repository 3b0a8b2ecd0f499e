/**
 * One static int id shared program-wide; this class holds nothing else.
 */
class ExamineCursor {
    static int id;
}
