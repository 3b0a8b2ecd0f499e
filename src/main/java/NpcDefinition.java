/**
 * A CacheNode that adds one Location field, location, null until set.
 */
class NpcDefinition extends CacheNode {
    Location location;
}
