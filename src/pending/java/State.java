class State {
    static StateK k;
    static int w;

    State() {
    }
}
