package eldedor.japaneseconjugation.viewmodel;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Sets a VocabListViewModel's databaseProvider from the scope; no base class fields are injected.
 */
public final class VocabListViewModel__MemberInjector implements MemberInjector<VocabListViewModel> {
  @Override
  public void inject(VocabListViewModel target, Scope scope) {
    target.databaseProvider = scope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
  }
}
