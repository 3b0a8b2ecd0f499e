/**
 * A single static int array, offsets, null until assigned.
 */
class PanelLayout {
    static int[] offsets;
}
