/**
 * Holds one static TaskQueue, options, shared across the program; it starts null.
 */
class MenuModel {
    static TaskQueue options;
}
