/**
 * One static int, stage, shared by all callers and zero until assigned.
 */
class DownloadState {
    static int stage;
}
