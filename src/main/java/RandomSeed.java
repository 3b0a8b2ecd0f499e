/**
 * Two constructors that store nothing; the int one does not read its argument.
 */
class RandomSeed {
    RandomSeed() {
    }

    RandomSeed(int arg0) {
    }
}
