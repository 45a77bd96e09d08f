/*
 * Injects a ConjugationStatFragment in two steps: the BaseFragment injector sets preferenceHelper,
 * then databaseProvider is read from the same scope.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ConjugationStatFragment__MemberInjector implements MemberInjector<ConjugationStatFragment> {
  private MemberInjector<BaseFragment> superMemberInjector = new BaseFragment__MemberInjector();

  @Override
  public void inject(ConjugationStatFragment target, Scope scope) {
    // Runs first so the inherited field is filled before the subclass field.
    superMemberInjector.inject(target, scope);
    target.databaseProvider = scope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
  }
}
