/*
 * Holds constant key names for values passed between screens as Intent extras.
 */
package eldedor.japaneseconjugation.utility

class IntentExtra {
    companion object {
        const val WORD_TYPE = "wordType"
        const val SEARCH_MODE = "searchMode"
        const val TEST_OPTION = "testOption"
        const val VOCAB_LIST = "vocabList"
    }
}
