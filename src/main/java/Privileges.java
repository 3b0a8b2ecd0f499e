/**
 * One static int, level, shared program-wide and 0 until some code sets it.
 */
class Privileges {
    static int level;
}
