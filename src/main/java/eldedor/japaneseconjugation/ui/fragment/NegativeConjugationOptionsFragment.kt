/*
 * Shows thirteen checkboxes for negative conjugation types plus a master box, and mirrors each
 * toggle into the activity-scoped ConjugationOptionViewModel while keeping a running count of
 * checked boxes. onCreateView binds the boxes. onViewCreated then reads the mode from the
 * arguments, resets the count, installs the listeners and only after that starts observing.
 * Because of that order, boxes checked from the observed test option pass through the same
 * listeners, so they are added to the view model and counted. The master box copies its state to
 * every box while a flag holds back per-box refreshes, then refreshes itself once.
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

class NegativeConjugationOptionsFragment : BaseFragment() {
    /**
     * activityViewModels returns the instance held by the host activity, so additions, removals
     * and the count written here land in the same object other fragments of that activity get.
     */
    private val conjugationOptionViewModel: ConjugationOptionViewModel by activityViewModels()

    private lateinit var negativeCheckBox: CheckBox
    private lateinit var negativePoliteCheckBox: CheckBox
    private lateinit var negativePastCheckBox: CheckBox
    private lateinit var negativePastPoliteCheckBox: CheckBox
    private lateinit var negativeTeFormCheckBox: CheckBox
    private lateinit var negativeProgressiveCheckBox: CheckBox
    private lateinit var negativeCausativeCheckBox: CheckBox
    private lateinit var negativePassiveCheckBox: CheckBox
    private lateinit var negativeCausativePassiveCheckBox: CheckBox
    private lateinit var negativeVolitionalCheckBox: CheckBox
    private lateinit var negativePoliteVolitionalCheckBox: CheckBox
    private lateinit var negativeCommandCheckBox: CheckBox
    private lateinit var negativePotentialCheckBox: CheckBox
    private lateinit var negativeAllCheckBox: CheckBox

    /**
     * Matches the thirteen individual negative boxes; when negCount equals it the master box is
     * shown as checked.
     */
    private val allCheckedCount = 13
    /**
     * Changes only from checked-change callbacks, which fire only when a box's state actually
     * flips, so setting an already-checked box again does not count twice.
     */
    private var negCount = 0
    /**
     * True only while the master box's click handler is copying its state to the individual boxes.
     */
    private var checkAllClicked = false
    /**
     * Chooses between startingConjugationForms and endingConjugationForms in the observer; stays
     * false when no arguments were supplied.
     */
    private var isStartingMode = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            isStartingMode = it.getBoolean(
                ConjugationSelectionFragment.IS_STARTING_MODE,
                false
            )
        }

        // Reset before listeners are attached so the count is rebuilt only from the callbacks that
        // follow on this freshly inflated view.
        negCount = 0

        setupListeners()
        setupObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            R.layout.fragment_negative_conjugation_options,
            container,
            false
        )

        // All lateinit boxes must be bound here, before onViewCreated touches them; reading one
        // unbound would throw UninitializedPropertyAccessException.
        negativeCheckBox = view.findViewById(R.id.negativeCheckBox)
        negativePoliteCheckBox = view.findViewById(R.id.negativePoliteCheckBox)
        negativePastCheckBox = view.findViewById(R.id.negativePastCheckBox)
        negativePastPoliteCheckBox = view.findViewById(R.id.negativePastPoliteCheckBox)
        negativeTeFormCheckBox = view.findViewById(R.id.negativeTeFormCheckBox)
        negativeProgressiveCheckBox = view.findViewById(R.id.negativeProgressiveCheckBox)
        negativeCausativeCheckBox = view.findViewById(R.id.negativeCausativeCheckBox)
        negativePassiveCheckBox = view.findViewById(R.id.negativePassiveCheckBox)
        negativeCausativePassiveCheckBox = view.findViewById(R.id.negativeCausativePassiveCheckBox)
        negativeVolitionalCheckBox = view.findViewById(R.id.negativeVolitionalCheckBox)
        negativePoliteVolitionalCheckBox = view.findViewById(R.id.negativePoliteVolitionalCheckBox)
        negativeCommandCheckBox = view.findViewById(R.id.negativeCommandCheckBox)
        negativePotentialCheckBox = view.findViewById(R.id.negativePotentialCheckBox)
        negativeAllCheckBox = view.findViewById(R.id.negativeAllCheckBox)

        return view
    }

    /**
     * Each box maps to exactly one ConjugationType; this mapping must stay in step with
     * setupObservers, so that an observed type checks the box that adds that same type.
     */
    private fun setupListeners() {
        negativeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE)
        }

        negativeTeFormCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_TE_FORM)
        }

        negativePastPoliteCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_POLITE_PAST)
        }

        negativePoliteCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_POLITE)
        }

        negativePastCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_PAST)
        }

        negativeCommandCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_COMMAND)
        }

        negativePassiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_PASSIVE)
        }

        negativeCausativeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_CAUSATIVE)
        }

        negativeCausativePassiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_CAUSATIVE_PASSIVE)
        }

        negativeVolitionalCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_VOLITIONAL)
        }

        negativePoliteVolitionalCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_POLITE_VOLITIONAL)
        }

        negativePotentialCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_POTENTIAL)
        }

        negativeProgressiveCheckBox.setOnCheckedChangeListener { _, isChecked ->
            updateConjugationOptionAndCount(isChecked, ConjugationType.NEGATIVE_PROGRESSIVE)
        }


        // A click listener rather than a checked-change listener, so it reacts only to user taps
        // and not to the programmatic isChecked set in updateAllCheckbox, which would otherwise
        // loop.
        negativeAllCheckBox.setOnClickListener {
            // Keeps the per-box listeners from refreshing the "all" box while every box is toggled
            checkAllClicked = true
            // Example: with 5 boxes checked, tapping the master box to checked flips the other 8,
            // each firing its listener, so negCount goes from 5 to 13; the 5 already checked fire
            // nothing.
            negativeCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativeTeFormCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativePastPoliteCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativePoliteCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativePastCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativeCommandCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativePassiveCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativeCausativeCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativeCausativePassiveCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativeVolitionalCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativePoliteVolitionalCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativePotentialCheckBox.isChecked = negativeAllCheckBox.isChecked
            negativeProgressiveCheckBox.isChecked = negativeAllCheckBox.isChecked

            // Cleared before the single refresh below so later individual toggles update the
            // master box again.
            checkAllClicked = false

            // After checking all, negCount is 13 and the box shows the deselect label. After
            // unchecking all, negCount is 0 and it shows the select-all label, unchecked.
            updateAllCheckbox()
        }
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner so emissions stop when the view is destroyed. Each emission
        // only checks boxes and never unchecks boxes whose types are absent from the list.
        conjugationOptionViewModel.testOption.observe(viewLifecycleOwner) { testOption ->
            testOption?.let { option ->
                (if (isStartingMode) {
                    // Chosen by the mode flag read from the arguments in onViewCreated.
                    option.startingConjugationForms
                } else {
                    option.endingConjugationForms
                }).forEach { conjugationForm ->
                    when (conjugationForm.conjugationType) {
                        // Types outside these thirteen fall to the empty else branch and leave
                        // every box unchanged.
                        ConjugationType.NEGATIVE -> {
                            // Since listeners are already attached, this adds the type to the view
                            // model and increments negCount, unless the box was already checked.
                            negativeCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_TE_FORM -> {
                            negativeTeFormCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_POLITE_PAST -> {
                            negativePastPoliteCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_POLITE -> {
                            negativePoliteCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_PAST -> {
                            negativePastCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_COMMAND -> {
                            negativeCommandCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_PASSIVE -> {
                            negativePassiveCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_CAUSATIVE -> {
                            negativeCausativeCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_CAUSATIVE_PASSIVE -> {
                            negativeCausativePassiveCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_VOLITIONAL -> {
                            negativeVolitionalCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_POTENTIAL -> {
                            negativePotentialCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_PROGRESSIVE -> {
                            negativeProgressiveCheckBox.isChecked = true
                        }

                        ConjugationType.NEGATIVE_POLITE_VOLITIONAL -> {
                            negativePoliteVolitionalCheckBox.isChecked = true
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Called from every individual box listener. It keeps negCount and the view model's type set
     * in step, then refreshes the master box unless a check-all is in progress.
     */
    private fun updateConjugationOptionAndCount(
        isChecked: Boolean,
        conjugationType: ConjugationType
    ) {
        if (isChecked) {
            // No bounds check is applied: the count relies on every change to a box's checked
            // state passing through one of these listeners.
            negCount++
            conjugationOptionViewModel.addConjugationType(conjugationType)
        } else {
            negCount--
            conjugationOptionViewModel.removeConjugationType(conjugationType)
        }

        // Pushed after every single change, so during a check-all the view model sees each
        // intermediate count, for example 6, 7 and so on up to 13.
        conjugationOptionViewModel.setNegCount(negCount)
        // Skipped during check-all so the master box is not unchecked partway through the loop,
        // when the count is still below 13.
        if (!checkAllClicked) {
            updateAllCheckbox()
        }
    }

    /**
     * Example: with 12 of 13 checked, the master box becomes unchecked and shows the select-all
     * label. Its isChecked change does not reach its click listener.
     */
    private fun updateAllCheckbox() {
        if (negCount == allCheckedCount) {
            negativeAllCheckBox.text =
                getString(R.string.conjugation_selection_deselect_all_negative)
            negativeAllCheckBox.isChecked = true
        } else {
            negativeAllCheckBox.text =
                getString(R.string.conjugation_selection_all_negative)
            negativeAllCheckBox.isChecked = false
        }
    }

    companion object {
        /**
         * newInstance writes under this key, while onViewCreated reads under
         * ConjugationSelectionFragment.IS_STARTING_MODE, so both constants must hold the same
         * string for the mode to arrive.
         */
        val IS_STARTING_MODE = "isStartingMode"

        /**
         * Puts the mode in the arguments Bundle, which the framework keeps when it recreates the
         * fragment, unlike constructor parameters.
         */
        fun newInstance(isStartingMode: Boolean): NegativeConjugationOptionsFragment {
            val fragment = NegativeConjugationOptionsFragment()
            val args = Bundle()
            args.putBoolean(IS_STARTING_MODE, isStartingMode)
            fragment.arguments = args
            return fragment
        }
    }
}
