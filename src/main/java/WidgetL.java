class WidgetL {
    byte[] K;
    int mb;
}
