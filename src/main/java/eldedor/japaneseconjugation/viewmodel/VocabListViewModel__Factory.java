/*
 * Builds VocabListViewModel objects for Toothpick: the no-argument constructor runs, then
 * VocabListViewModel__MemberInjector sets databaseProvider from the caller's scope. No scope,
 * singleton or releasable flag is set, so each request yields a separate instance.
 */
package eldedor.japaneseconjugation.viewmodel;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class VocabListViewModel__Factory implements Factory<VocabListViewModel> {
  private MemberInjector<VocabListViewModel> memberInjector = new VocabListViewModel__MemberInjector();

  @Override
  public VocabListViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    VocabListViewModel vocabListViewModel = new VocabListViewModel();
    memberInjector.inject(vocabListViewModel, targetScope);
    return vocabListViewModel;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
