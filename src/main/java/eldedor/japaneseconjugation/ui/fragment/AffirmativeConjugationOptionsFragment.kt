/*
 * Lets the user pick which affirmative conjugation types to include, using sixteen per-type
 * checkboxes and one select-all box. onCreateView binds the boxes; onViewCreated then reads the
 * starting or ending mode flag, attaches listeners, and only afterwards starts observing the
 * activity-scoped view model, so boxes ticked from the observed option pass through the same
 * listeners. Each per-type change adds or removes its type in the view model, moves the running
 * count affCount and republishes it. The select-all box's state and label are derived from that
 * count, and checkAllClicked holds off that derivation while a select-all click rewrites all
 * sixteen boxes.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.activityViewModels
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.viewmodel.ConjugationOptionViewModel

class AffirmativeConjugationOptionsFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so the same instance is shared with other fragments of that
     * activity and outlives this fragment's view.
     */
    private val conjugationOptionViewModel: ConjugationOptionViewModel by activityViewModels()

    /**
     * Chooses whether the observer reads the option's starting or ending forms; it stays false
     * until onViewCreated reads the argument.
     */
    private var isStartingMode: Boolean = false

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var potentialCheckBox: CheckBox
    private lateinit var politeCheckBox: CheckBox
    private lateinit var pastPoliteCheckBox: CheckBox
    private lateinit var teFormCheckBox: CheckBox
    private lateinit var progressiveCheckBox: CheckBox
    private lateinit var pastCheckBox: CheckBox
    private lateinit var passiveCheckBox: CheckBox
    private lateinit var causativeCheckBox: CheckBox
    private lateinit var causativePassiveCheckBox: CheckBox
    private lateinit var volitionalCheckBox: CheckBox
    private lateinit var politeVolitionalCheckBox: CheckBox
    private lateinit var commandCheckBox: CheckBox
    private lateinit var politeCommandCheckBox: CheckBox
    private lateinit var baCheckBox: CheckBox
    private lateinit var taiFormCheckBox: CheckBox
    private lateinit var nonPastCheckBox: CheckBox
    private lateinit var affirmativeAllCheckBox: CheckBox
    /**
     * True only while the select-all click handler is rewriting the sixteen boxes.
     */
    private var checkAllClicked = false

    /**
     * Number of per-type boxes currently checked, kept only by counting listener callbacks, so it
     * is accurate only if it starts at zero and every box change goes through a listener.
     */
    private var affCount = 0

    /**
     * Equals the number of per-type boxes; reaching it marks the select-all box as checked.
     */
    private val allCheckedCount = 16

    companion object {

        val IS_STARTING_MODE = "isStartingMode"

        /**
         * Stores the mode in the arguments bundle rather than in a field, so the fragment manager
         * can restore it when it recreates the fragment.
         */
        fun newInstance(isStartingMode: Boolean): AffirmativeConjugationOptionsFragment {
            val fragment = AffirmativeConjugationOptionsFragment()
            val bundle = Bundle().apply {
                putBoolean(IS_STARTING_MODE, isStartingMode)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the flag under ConjugationSelectionFragment's key; with no arguments the mode
        // stays false.
        arguments?.let {
            isStartingMode = it.getBoolean(ConjugationSelectionFragment.IS_STARTING_MODE, false)
        }

        // Reset before the listeners attach, because a new view starts with every box unchecked
        // and the count must match.
        affCount = 0
        // Listeners must be attached before observers, so that boxes the observer ticks run
        // through updateConjugationOptionAndCount and are counted.
        setupListeners()
        setupObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_affirmative_conjugation_options, container, false)

        nonPastCheckBox = rootView.findViewById(R.id.nonPastCheckBox)
        pastCheckBox = rootView.findViewById(R.id.pastCheckBox)
        politeCheckBox = rootView.findViewById(R.id.politeCheckBox)
        pastPoliteCheckBox = rootView.findViewById(R.id.pastPoliteCheckBox)
        potentialCheckBox = rootView.findViewById(R.id.potentialCheckBox)
        teFormCheckBox = rootView.findViewById(R.id.teFormCheckBox)
        progressiveCheckBox = rootView.findViewById(R.id.progressiveCheckBox)
        causativeCheckBox = rootView.findViewById(R.id.causativeCheckBox)
        passiveCheckBox = rootView.findViewById(R.id.passiveCheckBox)
        causativePassiveCheckBox = rootView.findViewById(R.id.causativePassiveCheckBox)
        volitionalCheckBox = rootView.findViewById(R.id.volitionalCheckBox)
        politeVolitionalCheckBox = rootView.findViewById(R.id.politeVolitionalCheckBox)
        commandCheckBox = rootView.findViewById(R.id.commandCheckBox)
        politeCommandCheckBox = rootView.findViewById(R.id.politeCommandCheckBox)
        baCheckBox = rootView.findViewById(R.id.baConditionalCheckBox)
        taiFormCheckBox = rootView.findViewById(R.id.taiFormCheckBox)

        affirmativeAllCheckBox = rootView.findViewById(R.id.affirmativeAllCheckBox)

        return rootView
    }

    private fun setupListeners() {

        // Each per-type box routes both user taps and programmatic changes through the same
        // update, passing its own ConjugationType.
        potentialCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.POTENTIAL)
        }

        politeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.POLITE)
        }

        pastPoliteCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.POLITE_PAST)
        }

        teFormCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.TE_FORM)
        }

        progressiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.PROGRESSIVE)
        }

        pastCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.PAST)
        }

        passiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.PASSIVE)
        }

        causativeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.CAUSATIVE)
        }

        causativePassiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.CAUSATIVE_PASSIVE)
        }

        volitionalCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.VOLITIONAL)
        }

        politeVolitionalCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.POLITE_VOLITIONAL)
        }

        commandCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.COMMAND)
        }

        politeCommandCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.POLITE_COMMAND)
        }

        baCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.BA)
        }

        taiFormCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.TAI)
        }

        nonPastCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NON_PAST)
        }

        // This is an OnClickListener, not a change listener, so the isChecked writes in
        // updateAllCheckbox do not re-enter this handler. When it runs, the box already shows its
        // toggled state, which every line below copies.
        affirmativeAllCheckBox.setOnClickListener {
            // Without this flag, the first box changed would call updateAllCheckbox, which
            // unchecks this box while the count is below 16, and the remaining lines would copy
            // false. Example: all boxes unchecked and the user taps select-all; potential becomes
            // checked, the count is 1, select-all is reset to unchecked, and the other fifteen
            // boxes stay unchecked.
            checkAllClicked = true
            // Boxes already in the target state fire no change callback, so the count moves only
            // for boxes that actually flip; from 15 checked, checking all raises it to 16.
            potentialCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            politeCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            pastPoliteCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            teFormCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            progressiveCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            pastCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            passiveCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            causativeCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            causativePassiveCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            volitionalCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            politeVolitionalCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            commandCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            politeCommandCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            baCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            taiFormCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            nonPastCheckBox.isChecked = affirmativeAllCheckBox.isChecked
            checkAllClicked = false
            // Recomputed once after all boxes are set. Example: from 16 checked, unchecking all
            // drops the count to 0 and restores the select-all label.
            updateAllCheckbox()
        }

    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so the observer is dropped along with the view and never
        // touches the boxes after the view is gone.
        conjugationOptionViewModel.testOption.observe(viewLifecycleOwner) { option ->
            option?.let {
                // Forms only ever check boxes; a box whose type is absent from the list is left as
                // it is, not cleared.
                val selectedForms = if (isStartingMode) option.startingConjugationForms else option.endingConjugationForms
                // A type listed twice is harmless: the second isChecked = true changes nothing and
                // fires no listener, so it is not counted twice.
                selectedForms.forEach { form ->
                    when (form.conjugationType) {
                        ConjugationType.NON_PAST -> nonPastCheckBox.isChecked = true
                        ConjugationType.POTENTIAL -> potentialCheckBox.isChecked = true
                        ConjugationType.POLITE -> politeCheckBox.isChecked = true
                        ConjugationType.POLITE_PAST -> pastPoliteCheckBox.isChecked = true
                        ConjugationType.TE_FORM -> teFormCheckBox.isChecked = true
                        ConjugationType.PROGRESSIVE -> progressiveCheckBox.isChecked = true
                        ConjugationType.PAST -> pastCheckBox.isChecked = true
                        ConjugationType.PASSIVE -> passiveCheckBox.isChecked = true
                        ConjugationType.CAUSATIVE -> causativeCheckBox.isChecked = true
                        ConjugationType.CAUSATIVE_PASSIVE -> causativePassiveCheckBox.isChecked = true
                        ConjugationType.VOLITIONAL -> volitionalCheckBox.isChecked = true
                        ConjugationType.POLITE_VOLITIONAL -> politeVolitionalCheckBox.isChecked = true
                        ConjugationType.COMMAND -> commandCheckBox.isChecked = true
                        ConjugationType.POLITE_COMMAND -> politeCommandCheckBox.isChecked = true
                        ConjugationType.BA -> baCheckBox.isChecked = true
                        ConjugationType.TAI -> taiFormCheckBox.isChecked = true
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Every per-type change passes through here: it moves affCount by one, mirrors the type into
     * the view model and publishes the new count.
     */
    private fun updateConjugationOptionAndCount(isChecked: Boolean, conjugationType: ConjugationType) {
        if (isChecked) {
            affCount++
            conjugationOptionViewModel.addConjugationType(conjugationType)
        } else {
            affCount--
            conjugationOptionViewModel.removeConjugationType(conjugationType)
        }
        // Published on both branches, so the view model always holds the current count.
        conjugationOptionViewModel.setAffCount(affCount)
        // Skipped during the select-all sweep; the click handler calls updateAllCheckbox once at
        // the end instead.
        if (!checkAllClicked) {
            updateAllCheckbox()
        }
    }

    /**
     * Derives the select-all box from the count: exactly 16 gives the deselect label and a checked
     * box, and any other count gives the select-all label and an unchecked box.
     */
    private fun updateAllCheckbox() {
        if (affCount == allCheckedCount) {
            affirmativeAllCheckBox.text = getString(R.string.conjugation_selection_deselect_all_affirmative)
            affirmativeAllCheckBox.isChecked = true
        } else {
            affirmativeAllCheckBox.text = getString(R.string.conjugation_selection_all_affirmative)
            affirmativeAllCheckBox.isChecked = false
        }
    }

}
