/*
 * Two test formats, fill in the blank and multiple choice, carrying no data.
 */
package eldedor.japaneseconjugation.poko.enums

enum class TestType {
    FILL_IN_THE_BLANK,
    MULTIPLE_CHOICE,
}
