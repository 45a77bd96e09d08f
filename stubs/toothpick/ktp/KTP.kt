// Stands in for toothpick-ktp's KTP, which the Maven registry does not serve; hands on to toothpick-runtime's Toothpick.
package toothpick.ktp

import toothpick.Scope
import toothpick.Toothpick

object KTP {
    fun openRootScope(): Scope = Toothpick.openRootScope()
}
