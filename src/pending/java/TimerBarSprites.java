class TimerBarSprites {
    static TimerBarSpritesCache cache;
}
