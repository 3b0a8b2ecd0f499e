class WrappedThrowable extends RuntimeException {
    RuntimeException cause;
    boolean message;

    WrappedThrowable() {
    }

    WrappedThrowable(Throwable arg0, String arg1) {
    }
}
