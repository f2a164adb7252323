/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.util.modifier.ease;

/** Ease functions are kept plain: every modifier runs linearly. */
public interface IEaseFunction {
}
