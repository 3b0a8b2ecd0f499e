class VorbisData {
    /**
     * One static ArchiveIndex reference, archive, which is null until assigned.
     */
    static ArchiveIndex archive;
}
