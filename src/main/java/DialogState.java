/**
 * One static Object reference, openDialog, shared by all callers and null until assigned.
 */
class DialogState {
    static Object openDialog;
}
