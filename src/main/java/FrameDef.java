/**
 * Groups three per-instance ints: paramCount, targetIndex and valueType, with no methods.
 */
class FrameDef {
    int paramCount;
    int targetIndex;
    int valueType;
}
