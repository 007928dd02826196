// Stand-in for the AppMessages3 (am3) library, which is not in the tree: a listener of its state.
package com.brivirel.am3;

public interface AmStateListener {
}
