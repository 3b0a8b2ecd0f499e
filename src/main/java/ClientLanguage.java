/**
 * Declares no members, so its only constructor is the implicit default one.
 */
class ClientLanguage {
}
