/**
 * Built with no arguments or from a SequenceObject; it keeps no fields of its own.
 */
class FrameWrapper {
    FrameWrapper() {
    }

    FrameWrapper(SequenceObject arg0) {
    }
}
