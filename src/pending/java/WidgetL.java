class WidgetL {
    int K;
    int mb;
}
