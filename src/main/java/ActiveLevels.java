class ActiveLevels {
    static TaskQueue list;
}
