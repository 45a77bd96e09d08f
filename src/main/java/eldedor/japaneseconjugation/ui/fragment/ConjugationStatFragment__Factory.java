/*
 * Builds ConjugationStatFragment instances for Toothpick: createInstance calls the no-argument
 * constructor, then passes the new fragment to ConjugationStatFragment__MemberInjector, which sets
 * the inherited preferenceHelper and then databaseProvider from one scope. All five flag methods
 * return false, so the fragment is not kept as a scope singleton.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ConjugationStatFragment__Factory implements Factory<ConjugationStatFragment> {
  private MemberInjector<ConjugationStatFragment> memberInjector = new ConjugationStatFragment__MemberInjector();

  @Override
  public ConjugationStatFragment createInstance(Scope scope) {
    // The target scope is the caller's scope unchanged, so the fields come from whichever scope
    // asked.
    Scope targetScope = getTargetScope(scope);
    ConjugationStatFragment conjugationStatFragment = new ConjugationStatFragment();
    memberInjector.inject(conjugationStatFragment, targetScope);
    return conjugationStatFragment;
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
