/**
 * A plain record of a sequence id and a restartable flag.
 */
class SpotAnimation {
    boolean restartable;
    int sequenceId;
}
