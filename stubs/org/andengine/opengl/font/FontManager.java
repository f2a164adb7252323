/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.opengl.font;

/** Only handed to FontFactory. */
public class FontManager {
}
