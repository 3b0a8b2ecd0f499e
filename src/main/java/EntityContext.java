/**
 * A type with no members; EntityList.tryApply takes one as a parameter.
 */
class EntityContext {
}
