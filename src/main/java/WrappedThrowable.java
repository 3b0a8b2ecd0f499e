/**
 * The unchecked exception that ErrorWrapper.wrapException hands back: it carries the throwable that
 * was first caught and the call tags ("eca.H(1,2)") that each catch block up the stack appends to
 * message, one after another, separated by spaces.
 */
class WrappedThrowable extends RuntimeException {
    Throwable cause;
    String message;

    /**
     * Leaves both fields null, so getMessage and getCause return null.
     */
    WrappedThrowable() {
    }

    /**
     * The cause goes into this field rather than into the superclass, which is why getCause is
     * overridden.
     */
    WrappedThrowable(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    /** The call tags, so that a report of this throwable shows them. */
    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
