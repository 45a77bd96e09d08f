/*
 * Holds the string tags that name screens and dialogs. Each value differs from the others, so no
 * two constants can be confused by a lookup on tag. The string "statDisplaySettings" also appears
 * as a deprecated preference key in PreferenceHelper, but the two sets of names are separate.
 */
package eldedor.japaneseconjugation.utility

class FragmentTags {
    companion object {
        const val STAT = "stat"
        const val STAT_DISPLAY_SETTINGS = "statDisplaySettings"
        const val SELECT_WORD_TYPE = "selectWordType"
        const val CONJUGATION_SELECTION = "conjugationSelection"
        const val SELECT_WORDS = "selectWords"
        const val TEST = "test"
        const val TEST_QUESTION_OPTIONS = "testQuestionOptions"
        const val TEST_COMPLETE = "testComplete"
        const val SELECT_TEST = "selectTest"
        const val CREATE_VOCAB_LIST = "createVocabList"
        const val DELETE_TEST_DIALOG = "deleteTestDialog"
        const val END_TEST_DIALOG = "endTestDialog"
        const val SELECT_VOCAB_LIST = "selectVocabList"
        const val VERB_LESSON = "verbLesson"
        const val VERB_INFO = "verbInfo"
        const val ADJECTIVE_LESSON = "adjectiveLesson"
        const val ADJECTIVE_INFO = "adjectiveInfo"
        const val LESSON_DISPLAY_SETTINGS_DIALOG = "lessonDisplaySettingsDialog"
        const val DISPLAY_SETTINGS_DIALOG = "displaySettingsDialog"
        const val EXPLAIN_DIALOG = "explainDialog"
        const val IAP_DIALOG = "iapDialog"

        /**
         * DEFAULT_TAG is a separate fallback name that is not tied to any one screen.
         */
        const val DEFAULT_TAG = "defaultTag"
    }
}
