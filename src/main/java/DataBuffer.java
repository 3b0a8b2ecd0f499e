/**
 * A class whose only constructor takes two ints and keeps neither of them.
 */
class DataBuffer {
    DataBuffer(int arg0, int arg1) {
    }
}
