/*
 * Event object carrying the vocabulary list that is to be deleted.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.VocabList

class VocabListDeleteEvent(val vocabList: VocabList)
