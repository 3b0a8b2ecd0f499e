class HintArrows {
    static int arrows;
}
