/**
 * Plain data holder of seven int fields, with no methods or rules.
 */
class HintArrow {
    int modelId;
    int range;
    int targetIndex;
    int tileX;
    int tileY;
    int type;
    int iconId;
}
