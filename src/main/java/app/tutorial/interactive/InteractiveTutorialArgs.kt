/*
 * Navigation arguments for the interactive tutorial, holding one Int, tutType. fromBundle reads
 * the key "tut_type" and falls back to 0 when it is absent, the same value the no-argument
 * constructor gives. For example, a bundle with tut_type 2 gives tutType 2. Equality and hash
 * depend only on tutType.
 */
package app.tutorial.interactive

import android.os.Bundle
import androidx.navigation.NavArgs

class InteractiveTutorialArgs : NavArgs {

    val tutType: Int

    constructor() {
        this.tutType = 0
    }

    constructor(tutType: Int) {
        this.tutType = tutType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is InteractiveTutorialArgs && tutType == other.tutType
    }

    override fun hashCode(): Int = tutType.hashCode()

    override fun toString(): String = "InteractiveTutorialFragmentArgs(tutType=$tutType)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InteractiveTutorialArgs {
            bundle.setClassLoader(InteractiveTutorialArgs::class.java.classLoader)
            val t = if (bundle.containsKey("tut_type")) bundle.getInt("tut_type") else 0
            return InteractiveTutorialArgs(t)
        }
    }
}
