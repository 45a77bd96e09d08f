/*
 * Event object carrying the word whose statistics were clicked.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.Word

class WordStatClickedEvent(val word: Word)
