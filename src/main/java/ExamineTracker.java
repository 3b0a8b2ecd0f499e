/**
 * One static int counter shared program-wide; this class holds nothing else.
 */
class ExamineTracker {
    static int examineCount;
}
