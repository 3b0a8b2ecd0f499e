/*
 * Stand-in for the native Direct3D binding (jagdx): result codes.
 */
package jagdx;

public class wu {
    /** The result code of a call that failed (E_FAIL). */
    static final int FAILED = 0x80004005;

    /** Whether a call's result code tells of success: a negative code is a failure. */
    public static boolean a(int result, byte check) {
        return result >= 0;
    }
}
