/*
 * Builds a JCCApplication for the Toothpick dependency-injection library. createInstance calls the
 * no-argument constructor, then fills the injected fields through JCCApplication__MemberInjector
 * using the scope it was handed. Every annotation query returns false, so the factory declares no
 * scope, singleton or releasable marking.
 */
package eldedor.japaneseconjugation;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class JCCApplication__Factory implements Factory<JCCApplication> {

  private MemberInjector<JCCApplication> memberInjector =
      new JCCApplication__MemberInjector();


  @Override
  public JCCApplication createInstance(Scope scope) {
    JCCApplication jCCApplication;
    Scope targetScope = getTargetScope(scope);
      jCCApplication = new JCCApplication();
      // Fields are set only after the constructor returns, so the constructor itself cannot rely
      // on them.
      memberInjector.inject(jCCApplication, targetScope);
    return jCCApplication;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
