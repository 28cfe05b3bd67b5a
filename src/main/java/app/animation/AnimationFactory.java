package app.animation;

import android.animation.Animator;

/** Makes the animator of one transition, when it is about to run. */
public interface AnimationFactory {
    Animator createAnimator();
}
