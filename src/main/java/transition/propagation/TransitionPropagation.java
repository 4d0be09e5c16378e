/*
 * Contract for start-delay strategies: captureValues records per-view data under the keys returned
 * by getTransitionProperties, and getStartDelay later reads those captured start and end values to
 * compute a delay.
 */
package transition.propagation;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public abstract class TransitionPropagation {
    public abstract void captureValues(TransitionValues transitionValues);

    public abstract String[] getTransitionProperties();

    public abstract long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
        TransitionValues endValues);
}
