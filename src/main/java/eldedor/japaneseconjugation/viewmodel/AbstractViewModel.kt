/*
 * Injects each subclass instance with ActivityModule through the root, app and activity Toothpick
 * scopes while the base class is built, before subclass property initializers run.
 */
package eldedor.japaneseconjugation.viewmodel

import androidx.lifecycle.ViewModel

import eldedor.japaneseconjugation.di.ActivityModule
import eldedor.japaneseconjugation.di.Scopes

import toothpick.ktp.KTP

abstract class AbstractViewModel: ViewModel() {
    init {
        KTP.openRootScope().openSubScope(Scopes.APP).openSubScope(Scopes.ACTIVITY)
                .installModules(ActivityModule())
                .inject(this)
    }
}
