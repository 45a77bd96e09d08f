/*
 * Two statistics scope options, ALL and FILTER, carrying no extra data.
 */
package eldedor.japaneseconjugation.poko.enums

enum class StatSetting {
    ALL,
    FILTER
}
