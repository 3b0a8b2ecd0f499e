class ExceptionWrapper {
    /** The same as ErrorWrapper.wrapException. */
    static RuntimeException wrap(RuntimeException cause, String id) {
        return ErrorWrapper.wrapException(cause, id);
    }

    /** The same as ErrorWrapper.wrapException. */
    static RuntimeException wrapException(RuntimeException cause, String id) {
        return ErrorWrapper.wrapException(cause, id);
    }
}
