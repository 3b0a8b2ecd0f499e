/**
 * One static int, command, shared by all callers and zero until assigned.
 */
class Cmd {
    static int command;
}
