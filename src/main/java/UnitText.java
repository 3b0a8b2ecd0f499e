/**
 * Holds one static UnitTextThousands, thousands, whose get method returns false for any input.
 */
class UnitText {
    static UnitTextThousands thousands;
}
