/**
 * One static int array of ids, shared program-wide; nothing else here.
 */
class EquipmentMapping {
    static int[] ids;
}
