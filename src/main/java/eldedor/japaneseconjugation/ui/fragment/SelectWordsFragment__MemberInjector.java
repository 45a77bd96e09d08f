/*
 * Injects a SelectWordsFragment by delegating the BaseFragment field to
 * BaseFragment__MemberInjector, then resolving databaseProvider from the same scope.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SelectWordsFragment__MemberInjector implements MemberInjector<SelectWordsFragment> {
  private MemberInjector<BaseFragment> superMemberInjector = new BaseFragment__MemberInjector();

  @Override
  public void inject(SelectWordsFragment target, Scope scope) {
    // Order matters only for fields; the base class field is set first.
    superMemberInjector.inject(target, scope);
    target.databaseProvider = scope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
  }
}
