/**
 * Holds an array of CacheManager players and two flags, running and stopRequested.
 */
class AudioThread {
    CacheManager[] players;
    boolean running;
    boolean stopRequested;
}
