/*
 * Holds the verbs and adjectives a user has picked for a vocab list, and runs repository work on
 * the IO dispatcher to create, update, delete and list vocab lists, load a list's words and fetch
 * its test options. Results return to the main thread through closure objects passed to
 * withContext, except that selectWordsForVocabList reports failure by posting false directly. Save
 * and update read the current selections through the id getters when called, so words must be
 * added before those calls.
 */
package eldedor.japaneseconjugation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.database.repository.TestOptionRepository
import eldedor.japaneseconjugation.database.repository.VocabListRepository
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.Word

class VocabListViewModel : AbstractViewModel() {

    @Inject
    lateinit var databaseProvider: AppDatabaseProvider

    /**
     * Both maps act as sets: keys are the chosen words, and addVerb or addAdjective always stores
     * true as the value, while removal drops the key.
     */
    val selectedAdjectives = MutableLiveData<HashMap<Word, Boolean>>()
    val selectedVerbs = MutableLiveData<HashMap<Word, Boolean>>()
    val allVocabLists = MutableLiveData<List<VocabList>>()
    val insertVocabList = MutableLiveData<VocabList>()
    val updateVocabList = MutableLiveData<VocabList>()
    val deleteVocabList = MutableLiveData<VocabList>()
    val testOptionsForVocabList = MutableLiveData<ArrayList<TestOption>>()
    /**
     * On failure this is set with postValue rather than through a closure, because the catch
     * branch is still running on the IO dispatcher.
     */
    val wordsSelectedForVocabList = MutableLiveData<Boolean>()

    /**
     * Both repositories take their database from databaseProvider.get() when this view model is
     * constructed.
     */
    val vocabListRepo = VocabListRepository(databaseProvider.get())
    val testOptionRepo = TestOptionRepository(databaseProvider.get())

    /**
     * Starting both maps empty is what lets the ?. calls in the add and remove methods change
     * anything, since those calls do nothing while a value is null.
     */
    init {
        if (selectedVerbs.value == null) {
            selectedVerbs.value = HashMap()
        }
        if (selectedAdjectives.value == null) {
            selectedAdjectives.value = HashMap()
        }
    }

    fun saveNewVocabList(name: String) {

        // The ids are read on the calling thread before the launch, so selection changes made
        // after this call do not reach the insert.
        val vocabList = VocabList(name, vocabVerbIds, vocabAdjectiveIds)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                vocabListRepo.insert(vocabList)
                withContext(Dispatchers.Main, VocabListViewModelSaveNewVocabListClosure1x1(this@VocabListViewModel, vocabList))
            } catch (ex: Exception) {
                withContext(Dispatchers.Main, VocabListViewModelSaveNewVocabListClosure1x2(this@VocabListViewModel))
            }
        }
    }

    fun updateVocabList(vocabList: VocabList) {

        // The caller's object is changed in place before the update runs, so it carries the new
        // ids even if the update later fails.
        vocabList.verbIds = vocabVerbIds
        vocabList.adjectiveIds = vocabAdjectiveIds

        viewModelScope.launch(Dispatchers.IO) {
            try {
                vocabListRepo.update(vocabList)
                withContext(Dispatchers.Main, VocabListViewModelUpdateVocabListClosure1x1(this@VocabListViewModel, vocabList))
            } catch (ex: Exception) {
                withContext(Dispatchers.Main, VocabListViewModelUpdateVocabListClosure1x2(this@VocabListViewModel))
            }
        }
    }

    fun deleteVocabList(vocabList: VocabList) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                vocabListRepo.delete(vocabList)
                withContext(Dispatchers.Main, VocabListViewModelDeleteVocabListClosure1x1(this@VocabListViewModel, vocabList))
            } catch (ex: Exception) {
                withContext(Dispatchers.Main, VocabListViewModelDeleteVocabListClosure1x2(this@VocabListViewModel))
            }
        }
    }

    fun getVocabLists() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val vocabLists = vocabListRepo.getVocabLists()
                withContext(Dispatchers.Main, VocabListViewModelGetVocabListsClosure1x1(this@VocabListViewModel, vocabLists))
            } catch (ex: Exception) {
                withContext(Dispatchers.Main, VocabListViewModelGetVocabListsClosure1x2(this@VocabListViewModel))
            }
        }
    }

    fun selectWordsForVocabList(vocabList: VocabList) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The repository call runs on IO, and the words it returns are then handed to a
                // closure on the main thread.
                val words = vocabListRepo.getVerbsAndAdjectives(vocabList)
                withContext(Dispatchers.Main, VocabListViewModelSelectWordsForVocabListClosure1x1(words, this@VocabListViewModel))
            } catch (ex: Exception) {
                // tell the observer something went wrong
                wordsSelectedForVocabList.postValue(false)
            }
        }
    }

    fun getTestOptionsForVocabList(vocabList: VocabList) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val testOptions = testOptionRepo.getTestsForVocabList(vocabList)
                withContext(Dispatchers.Main, VocabListViewModelGetTestOptionsForVocabListClosure1x1(this@VocabListViewModel, testOptions))
            } catch (ex: Exception) {
                withContext(Dispatchers.Main, VocabListViewModelGetTestOptionsForVocabListClosure1x2(this@VocabListViewModel))
            }
        }
    }

    /**
     * The as? can check only that keys is a MutableSet, not its element type, so each key is read
     * as a Verb when verbID is taken. For example, keys {verbA, verbB} give [verbA.verbID,
     * verbB.verbID] in HashMap iteration order, and a null map gives an empty list.
     */
    private val vocabVerbIds: ArrayList<Long>
        get() {
            val words = selectedVerbs.value
            return if (words != null) {
                val vocabWords = (words.keys as? MutableSet<Verb>) ?: HashSet()
                vocabWords.map { it.verbID }.toCollection(ArrayList())
            } else {
                ArrayList()
            }
        }

    private val vocabAdjectiveIds: ArrayList<Long>
        get() {
            val words = selectedAdjectives.value
            return if (words != null) {
                val vocabWords = (words.keys as? MutableSet<Adjective>) ?: HashSet()
                vocabWords.map { it.adjectiveID }.toCollection(ArrayList())
            } else {
                ArrayList()
            }
        }

    /**
     * Adding the same word twice leaves one entry. Observers are not notified, because the map is
     * changed without reassigning the value.
     */
    fun addVerb(word: Word) {
        selectedVerbs.value?.put(word, true)
    }

    fun removeVerb(word: Word) {
        selectedVerbs.value?.remove(word)
    }

    /**
     * When a map is present, this returns that same map, so writes through it change the
     * selection. The fallback map is never stored, so writes to it are lost.
     */
    val selectedVerbsOrEmpty: HashMap<Word, Boolean>
        get() {
            return selectedVerbs.value ?: HashMap()
        }

    fun addAdjective(word: Word) {
        selectedAdjectives.value?.put(word, true)
    }

    fun removeAdjective(word: Word) {
        selectedAdjectives.value?.remove(word)
    }

    val selectedAdjectivesOrEmpty: HashMap<Word, Boolean>
        get() {
            return selectedAdjectives.value ?: HashMap()
        }

    /**
     * Returns true if either map has any key; for example, no verbs and one adjective gives true.
     */
    fun vocabListHasWords(): Boolean {
        val adjectives = selectedAdjectivesOrEmpty.keys
        val verbs = selectedVerbsOrEmpty.keys
        return adjectives.isNotEmpty() || verbs.isNotEmpty()
    }

}
