/*
 * Hosts the form for creating a new vocab list or renaming an existing one; the hosting activity
 * must implement CreateVocabListListener and does the actual word picking and saving. Selected
 * verb and adjective counts come from the activity-scoped VocabListViewModel and are refreshed
 * when wordsSelectedForVocabList emits true. A VocabList in the activity's intent switches to edit
 * mode: the save-edits button shows and the name is prefilled. Both save buttons go through
 * validSaveAttempt, which reads the same name error that the text watcher keeps current.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputLayout

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel

class CreateVocabListFragment : BaseFragment()
{
    /**
     * Scoped to the activity, so selections made in other fragments of the same activity show up
     * here.
     */
    private val viewModel: VocabListViewModel by activityViewModels()
    private lateinit var listener: CreateVocabListListener
    private lateinit var verbsSelected: TextView
    private lateinit var adjectivesSelected: TextView
    private lateinit var verbButton: Button
    private lateinit var adjectiveButton: Button
    private lateinit var saveButton: Button
    private lateinit var saveEditsButton: Button
    private lateinit var vocabListEditText: EditText
    private lateinit var vocabListLayout: TextInputLayout

    /**
     * Null means a new list is being created; non-null means edit mode.
     */
    private var vocabList: VocabList? = null

    override fun onAttach(activity: Activity)
    {
        super.onAttach(activity)
        try
        {
            // A failed cast is rethrown with a message naming the activity, so a host without the
            // listener fails at attach time instead of on the first click.
            listener = activity as CreateVocabListListener
        }
        catch (e: ClassCastException)
        {
            throw ClassCastException("$activity must implement create vocab list listener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_create_vocab_list, container, false)
        verbsSelected = view.findViewById(R.id.verbs_selected)
        adjectivesSelected = view.findViewById(R.id.adjectives_selected)
        verbButton = view.findViewById(R.id.verb_button)
        adjectiveButton = view.findViewById(R.id.adjective_button)
        saveButton = view.findViewById(R.id.save_vocab_list_button)
        saveEditsButton = view.findViewById(R.id.save_edits_button)
        vocabListEditText = view.findViewById(R.id.vocab_list_edit_text)
        vocabListLayout = view.findViewById(R.id.vocab_list_name_layout)

        // Read from the activity's intent rather than fragment arguments; it must be set here,
        // before onViewCreated checks it.
        vocabList = activity?.intent?.getParcelableExtra(IntentExtra.VOCAB_LIST)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        vocabList?.let {
            setFieldsForVocabList(it)
        }

        // Counts are set once here because the observer only updates on a true emission; for
        // example, 3 selected verbs gives keys.size 3.
        verbsSelected.text = getString(R.string.create_vocab_list_verbs_selected, viewModel.selectedVerbsOrEmpty.keys.size)
        adjectivesSelected.text = getString(R.string.create_vocab_list_adjectives_selected, viewModel.selectedAdjectivesOrEmpty.keys.size)

        setupListeners()
        setupObservers()
    }

    private fun setFieldsForVocabList(vList: VocabList)
    {
        saveEditsButton.visibility = View.VISIBLE
        vocabListEditText.setText(vList.name)
    }

    private fun setupObservers()
    {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed; false emissions
        // leave the counts as they are.
        viewModel.wordsSelectedForVocabList.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it)
            {
                verbsSelected.text = getString(R.string.create_vocab_list_verbs_selected, viewModel.selectedVerbsOrEmpty.keys.size)
                adjectivesSelected.text = getString(R.string.create_vocab_list_adjectives_selected, viewModel.selectedAdjectivesOrEmpty.keys.size)
            }
        })
    }

    private fun setupListeners()
    {
        verbButton.setOnClickListener {
            listener.wordTypeClicked(WordClass.VERB)
        }

        adjectiveButton.setOnClickListener {
            listener.wordTypeClicked(WordClass.ADJECTIVE)
        }

        saveButton.setOnClickListener {
            if (validSaveAttempt())
            {
                // Only the trimmed-free raw name text is passed; nothing else from the form is
                // sent.
                listener.saveNewClicked(vocabListEditText.text.toString())
            }
        }

        saveEditsButton.setOnClickListener {
            if (validSaveAttempt())
            {
                // The existing object's name is changed in place before it is handed to the
                // listener.
                vocabList?.let {
                    it.name = vocabListEditText.text.toString()
                    listener.saveEditsClicked(it)
                }
            }
        }

        vocabListEditText.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {
                // Keeps the layout's error in step with the text, which validSaveAttempt later
                // reads to decide the result.
                if (s.isNullOrEmpty())
                {
                    vocabListLayout.error = getString(R.string.create_vocab_list_no_name)
                }
                else
                {
                    vocabListLayout.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    // A save is valid only with a name entered and at least one word selected
    private fun validSaveAttempt(): Boolean
    {
        // Does not return here, so the word check below still runs and its toast can show too.
        if (vocabListEditText.text.isNullOrEmpty())
        {
            vocabListLayout.error = getString(R.string.create_vocab_list_no_name)
            vocabListEditText.requestFocus()
        }

        if (viewModel.vocabListHasWords().not())
        {
            Toast.makeText(context, getString(R.string.create_vocab_list_no_words_selected), Toast.LENGTH_LONG).show()
            return false
        }

        // False whenever an error is set, by this call or the watcher; e.g. an empty name with
        // words selected sets the error and returns false.
        return vocabListLayout.error == null
    }

    /**
     * Implemented by the hosting activity.
     */
    interface CreateVocabListListener
    {
        fun wordTypeClicked(wordClass: WordClass)
        fun saveNewClicked(name: String)
        fun saveEditsClicked(vocabList: VocabList)
    }

}
