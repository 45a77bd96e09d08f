/*
 * Holds a container id, fragment, tag and back-stack choice; subclasses carry out the transaction
 * in commit.
 */
package eldedor.japaneseconjugation.utility

import androidx.fragment.app.Fragment

abstract class DeferredFragmentTransaction(
    var contentFrameId: Int = 0,
    var fragment: Fragment,
    var fragmentTag: String = "",
    var addToBackStack: Boolean = false
) {
    abstract fun commit()
}
