/*
 * Creates SelectWordsFragment objects for Toothpick by calling the empty constructor and then
 * injecting fields through SelectWordsFragment__MemberInjector, which sets preferenceHelper and
 * databaseProvider. The scope used is exactly the one passed in, and since no scope, singleton or
 * releasable flag is set, each request builds a separate fragment.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SelectWordsFragment__Factory implements Factory<SelectWordsFragment> {
  private MemberInjector<SelectWordsFragment> memberInjector = new SelectWordsFragment__MemberInjector();

  @Override
  public SelectWordsFragment createInstance(Scope scope) {
    // Returning the given scope means a child scope's bindings win over its parents'.
    Scope targetScope = getTargetScope(scope);
    SelectWordsFragment selectWordsFragment = new SelectWordsFragment();
    memberInjector.inject(selectWordsFragment, targetScope);
    return selectWordsFragment;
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
