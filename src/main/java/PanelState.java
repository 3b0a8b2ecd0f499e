/**
 * A single static SearchList, panel, null until assigned.
 */
class PanelState {
    static SearchList panel;
}
