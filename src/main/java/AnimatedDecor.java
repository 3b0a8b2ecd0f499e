/**
 * Subclasses BaseModel, and both of its constructors run only BaseModel's no-argument constructor,
 * implicitly.
 */
class AnimatedDecor extends BaseModel {
    AnimatedDecor() {
    }

    AnimatedDecor(Toolkit arg0, ModelDefinition2 arg1, int arg2, int arg3, int arg4, int arg5, int arg6, boolean arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13) {
    }
}
