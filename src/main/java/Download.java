/**
 * One static Object reference, task, shared by all callers and null until assigned.
 */
class Download {
    static Object task;
}
