class ActiveLevels {
    /** The particle levels started so far; each LevelState adds itself when it starts. */
    static TaskQueue list = new TaskQueue();
}
