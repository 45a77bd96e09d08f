/*
 * Fills a BaseDialogFragment's preferenceHelper field from the given Toothpick scope, so the
 * dialog can read stored preferences once injected.
 */
package eldedor.japaneseconjugation.ui.dialog;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseDialogFragment__MemberInjector implements MemberInjector<BaseDialogFragment> {
  @Override public void inject(BaseDialogFragment target, Scope scope) {
    target.preferenceHelper = scope.getInstance(eldedor.japaneseconjugation.utility.PreferenceHelper.class);
  }
}
