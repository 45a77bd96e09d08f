/*
 * Holds four distinct integer codes, 0 to 3, that report results.
 */
package eldedor.japaneseconjugation.utility

class ResultCodes {
    companion object {
        const val TEST_CREATED = 0
        const val TEST_EDITED = 1
        const val VOCAB_LIST_CREATED = 2
        const val VOCAB_LIST_EDITED = 3
    }
}
