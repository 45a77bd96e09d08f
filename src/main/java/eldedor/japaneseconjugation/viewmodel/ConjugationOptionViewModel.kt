/*
 * Holds the settings for a conjugation test as LiveData: the affirmative and negative counts, a
 * set of conjugation types and a chosen test option. Type changes edit the current set in place
 * and create a set only when none exists. Reset sets both counts to zero, the set to empty and the
 * option to null.
 */
package eldedor.japaneseconjugation.viewmodel

import androidx.lifecycle.MutableLiveData

import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.enums.ConjugationType

class ConjugationOptionViewModel: AbstractViewModel() {
    val affCount: MutableLiveData<Int> = MutableLiveData()
    val negCount: MutableLiveData<Int> = MutableLiveData()
    val conjugationTypes: MutableLiveData<HashSet<ConjugationType>> = MutableLiveData()
    val testOption: MutableLiveData<TestOption> = MutableLiveData()

    fun setAffCount(count: Int) {
        affCount.value = count
    }

    fun setNegCount(count: Int) {
        negCount.value = count
    }

    fun addConjugationType(conjugationType: ConjugationType) {
        // Adding to an existing set does not assign value, so observers are not notified. A new
        // set is assigned, and observers notified, only when the value is null.
        conjugationTypes.value?.apply { add(conjugationType) }
        ?: run { conjugationTypes.value = hashSetOf(conjugationType) }
    }

    fun addConjugationTypes(conjugationTypes: List<ConjugationType>) {
        conjugationTypes.toHashSet().let {
            this.conjugationTypes.value?.addAll(it)
                    ?: run {this.conjugationTypes.value = it}
        }
    }

    fun removeConjugationType(conjugationType: ConjugationType) {
        conjugationTypes.value?.remove(conjugationType)
    }

    fun setTestOption(testOption: TestOption) {
        this.testOption.value = testOption
    }

    fun reset() {
        affCount.value = 0
        negCount.value = 0
        conjugationTypes.value = HashSet()
        testOption.value = null
    }
}
