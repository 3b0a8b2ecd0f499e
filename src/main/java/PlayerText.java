/**
 * A single static PlayerTextAddSelfText, addSelfText, null until assigned.
 */
class PlayerText {
    static PlayerTextAddSelfText addSelfText;
}
