/** A player as CacheManager3 sees it; Scene is the player class that the files hold. */
abstract class PlayerActor extends Actor {
    int hasTarget;
    int pendingAngle;
    int timer;

    void setAngle(byte arg0, int arg1) {
        // No caller shows more.
    }
}
