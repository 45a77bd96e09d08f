/*
 * Produces WordStatFragment objects for Toothpick: the empty constructor runs, then
 * WordStatFragment__MemberInjector sets preferenceHelper through the base injector and
 * databaseProvider directly. All flag methods answer false, so the fragment is unscoped and not a
 * singleton.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class WordStatFragment__Factory implements Factory<WordStatFragment> {
  private MemberInjector<WordStatFragment> memberInjector = new WordStatFragment__MemberInjector();

  @Override
  public WordStatFragment createInstance(Scope scope) {
    // No scope annotation, so the caller's scope is used as is.
    Scope targetScope = getTargetScope(scope);
    WordStatFragment wordStatFragment = new WordStatFragment();
    memberInjector.inject(wordStatFragment, targetScope);
    return wordStatFragment;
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
