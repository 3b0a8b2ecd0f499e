/**
 * One instance int, id, which is 0 on every new object until set.
 */
class Reconnect {
    int id;
}
