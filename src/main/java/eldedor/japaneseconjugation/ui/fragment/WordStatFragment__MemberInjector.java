/*
 * Injects a WordStatFragment: preferenceHelper through BaseFragment__MemberInjector first, then
 * databaseProvider from the same scope.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class WordStatFragment__MemberInjector implements MemberInjector<WordStatFragment> {
  private MemberInjector<BaseFragment> superMemberInjector = new BaseFragment__MemberInjector();

  @Override
  public void inject(WordStatFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.databaseProvider = scope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
  }
}
