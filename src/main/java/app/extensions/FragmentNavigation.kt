package app.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Navigates along an action, but only while the fragment is attached and the current destination
 * (or its graph) has the action, as BaseFragment.navigateTo does for screens.
 */
fun Fragment.navigateTo(actionId: Int) {
    if (!isAdded) return
    val navController = NavHostFragment.findNavController(this)
    if (navController.currentDestination?.getAction(actionId) == null) return
    navController.navigate(actionId)
}
