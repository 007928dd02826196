package q.a;

import androidx.activity.OnBackPressedDispatcher;

import q.n.j;

/**
 * Implementers supply an OnBackPressedDispatcher on top of everything j requires.
 */
public interface c extends j {

    /**
     * Gets on back pressed dispatcher.
     *
     * @return the on back pressed dispatcher
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
