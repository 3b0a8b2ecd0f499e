/**
 * One static int, targetPath, shared program-wide and 0 until some code sets it.
 */
class ProgressCounter {
    static int targetPath;
}
