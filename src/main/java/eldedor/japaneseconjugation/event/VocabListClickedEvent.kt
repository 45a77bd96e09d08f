/*
 * Event object carrying the vocabulary list that was clicked.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.VocabList

class VocabListClickedEvent(val vocabList: VocabList)
