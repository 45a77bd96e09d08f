/*
 * The two word classes that ConjugationType.wordType and Word.wordClass return.
 */
package eldedor.japaneseconjugation.poko.enums

enum class WordClass {
    ADJECTIVE,
    VERB
}
