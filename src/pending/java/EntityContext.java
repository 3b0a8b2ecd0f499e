class EntityContext {
}
