class LabelInfo {
    int boxBottom;
    int boxLeft;
    int boxRight;
    int boxTop;
    int modelBottom;
    int modelLeft;
    int modelRight;
    int modelTop;

    LabelInfo() {
    }

    LabelInfo(Label arg0) {
    }
}
