/**
 * Declares no fields: two constructors, one taking six Objects, and a static unload method.
 */
class ModelDescriptor {
    ModelDescriptor() {
    }

    ModelDescriptor(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    }

    static void unload(int arg0, byte arg1) {
        // No caller shows more.
    }
}
