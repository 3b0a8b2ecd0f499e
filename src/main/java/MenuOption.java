/**
 * A BaseDefinition subclass that adds one per-instance int field, action.
 */
class MenuOption extends BaseDefinition {
    int action;
}
