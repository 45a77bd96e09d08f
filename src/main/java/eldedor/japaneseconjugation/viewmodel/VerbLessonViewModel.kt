/*
 * Keeps the current lesson's conjugation type in LiveData. The lesson property reads and writes
 * that value directly, so setting it notifies observers.
 */
package eldedor.japaneseconjugation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import eldedor.japaneseconjugation.poko.enums.ConjugationType

class VerbLessonViewModel : ViewModel() {
    val currentLesson : MutableLiveData<ConjugationType> = MutableLiveData<ConjugationType>()

    var lesson: ConjugationType?
        get() = currentLesson.value
        set(conjugationType) {
            currentLesson.value = conjugationType
        }

}
