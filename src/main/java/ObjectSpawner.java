/**
 * One static spawn method taking fourteen arguments; its body has no statements.
 */
class ObjectSpawner {
    static void spawn(byte arg0, int arg1, byte arg2, int arg3, int arg4, int arg5, byte arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, byte arg13) {
        // No caller shows more.
    }
}
