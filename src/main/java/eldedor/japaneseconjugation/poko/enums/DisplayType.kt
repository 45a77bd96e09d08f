/*
 * Seven display choices, where the combined names join the three single choices.
 */
package eldedor.japaneseconjugation.poko.enums

enum class DisplayType {
    JAP,
    HIR,
    ROM,
    JAP_ROM,
    JAP_HIR,
    HIR_ROM,
    ALL
}
