/*
 * Event carrying a word and whether it is now selected.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.Word

class WordSelectedEvent(val word: Word, val isSelected: Boolean)
