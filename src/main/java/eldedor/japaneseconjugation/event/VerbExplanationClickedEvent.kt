/*
 * Event holding a WordConjugator and a ConjugationType for a verb explanation click.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.utility.WordConjugator

class VerbExplanationClickedEvent(val wordConjugator: WordConjugator, val conjugationType: ConjugationType)
