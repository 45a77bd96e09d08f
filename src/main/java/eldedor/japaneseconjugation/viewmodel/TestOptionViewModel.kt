/*
 * Runs TestOptionRepository reads and writes in viewModelScope coroutines and publishes each
 * result through its own LiveData. The database provider is injected by the base class init, which
 * runs before repo is built from it. Each failure is caught: a load then yields an empty list, an
 * insert or update yields null, and a delete is ignored.
 */
package eldedor.japaneseconjugation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.database.repository.TestOptionRepository
import eldedor.japaneseconjugation.poko.TestOption

class TestOptionViewModel: AbstractViewModel() {

    @Inject
    lateinit var databaseProvider: AppDatabaseProvider

    val testOptions: MutableLiveData<List<TestOption>> = MutableLiveData()
    val insertTestOption: MutableLiveData<TestOption> = MutableLiveData()
    val updateTestOption: MutableLiveData<TestOption> = MutableLiveData()

    private val repo: TestOptionRepository = TestOptionRepository(databaseProvider.get())

    fun getTestOptions() {
        viewModelScope.launch {
            try{
                val options = repo.get()
                // Assigning value directly works here because viewModelScope launches on the main
                // dispatcher.
                testOptions.value = options
            }
            catch(e: Exception) {
                testOptions.value = ArrayList()
            }
        }
    }

    fun insertTestOptions( testOption:TestOption) {
        viewModelScope.launch {
            try{
                val option = repo.insert(testOption)
                // Observers get whatever the repository returns for the insert. A null value also
                // stands for a caught failure.
                insertTestOption.value = option
            }
            catch(e: Exception) {
                insertTestOption.value = null
            }
        }
    }

    fun updateTestOptions(testOption:TestOption) {
        viewModelScope.launch {
            try{
                val option = repo.update(testOption)
                updateTestOption.value = option
            }
            catch (e:java.lang.Exception){
                updateTestOption.value = null
            }
        }
    }

    fun deleteTestOptions(testOption:TestOption){
        viewModelScope.launch {
            try{
                repo.delete(testOption)
            }
            catch (e: java.lang.Exception) {}
        }
    }

}
