class TimerBarSprites {
    /** The sprite pairs of each timer bar, by sprite id. */
    static IntMap cache = new IntMap(64);
}
