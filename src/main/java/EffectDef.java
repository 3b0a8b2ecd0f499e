/**
 * Plain integer fields of one definition, plus one static IntMap cache shared by every instance.
 */
class EffectDef {
    int accelX;
    int accelZ;
    int appliesToVelocity;
    static IntMap cache;
    int directional;
    int driftY;
    int falloff;
    int kind;
    int minCos;
    int radius;
    int radiusSq;
    int strength;
    int typeId;
}
