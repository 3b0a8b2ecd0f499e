/**
 * A BaseModel subclass whose two constructors set nothing, so the twelve arguments of the second
 * are ignored.
 */
class StaticDecor extends BaseModel {
    StaticDecor() {
    }

    StaticDecor(Toolkit arg0, ModelDefinition2 arg1, int arg2, int arg3, int arg4, int arg5, boolean arg6, int arg7, int arg8, int arg9, int arg10, int arg11) {
    }
}
