/*
 * Holds two distinct integer codes, 0 and 1, that identify requests.
 */
package eldedor.japaneseconjugation.utility

class RequestCodes {
    companion object {
        const val CREATE_TEST = 0
        const val CREATE_VOCAB_LIST = 1
    }
}
