class TimerBase {
    TimerBase() {
    }
}
