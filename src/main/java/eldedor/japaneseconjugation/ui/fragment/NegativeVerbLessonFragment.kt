package eldedor.japaneseconjugation.ui.fragment

import eldedor.japaneseconjugation.poko.enums.ConjugationType.*

/**
 * The negative tab of [VerbLessonFragment].
 */
class NegativeVerbLessonFragment : VerbLessonFormsFragment(listOf(
    NEGATIVE, NEGATIVE_POLITE, NEGATIVE_PAST, NEGATIVE_POLITE_PAST, NEGATIVE_TE_FORM, NEGATIVE_POTENTIAL,
    NEGATIVE_PROGRESSIVE, NEGATIVE_CAUSATIVE, NEGATIVE_PASSIVE, NEGATIVE_CAUSATIVE_PASSIVE,
    NEGATIVE_VOLITIONAL, NEGATIVE_POLITE_VOLITIONAL, NEGATIVE_COMMAND
))
