/**
 * Two constructors that take or ignore arguments and do nothing.
 */
class CacheConfig {
    CacheConfig() {
    }

    CacheConfig(int arg0, int arg1) {
    }
}
