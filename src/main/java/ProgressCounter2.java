/**
 * One static int, pitch, shared program-wide and 0 until some code sets it.
 */
class ProgressCounter2 {
    static int pitch;
}
