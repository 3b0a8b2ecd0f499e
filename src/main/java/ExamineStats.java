/**
 * Two static int counters shared program-wide; this class holds nothing else.
 */
class ExamineStats {
    static int examineCount;
    static int updateCount;
}
