/**
 * One static int, fileId, shared by all callers and zero until assigned.
 */
class DataGroup {
    static int fileId;
}
