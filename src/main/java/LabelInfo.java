/**
 * The screen boxes of one drawn map label: its icon box and its text box. LoginScene.drawLabels
 * records one per drawn label in {@link #labels} so that later hit tests can find it.
 */
class LabelInfo extends CanvasHandle {
    /** Labels drawn this frame, in drawing order. */
    static TaskQueue labels = new TaskQueue();

    /** The label these boxes belong to. */
    Label label;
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

    LabelInfo(Label label) {
        this.label = label;
    }
}
