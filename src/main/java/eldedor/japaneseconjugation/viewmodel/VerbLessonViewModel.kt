package eldedor.japaneseconjugation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import eldedor.japaneseconjugation.poko.enums.ConjugationType

class VerbLessonViewModel : ViewModel() {
    val currentLesson : MutableLiveData<ConjugationType> = MutableLiveData<ConjugationType>()

    fun setLesson(conjugationType: ConjugationType) {
        currentLesson.value = conjugationType
    }

    fun getLesson(): ConjugationType? {
        return currentLesson.value
    }

}
