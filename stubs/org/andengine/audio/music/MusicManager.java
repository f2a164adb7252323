/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.audio.music;

/** Only handed to MusicFactory. */
public class MusicManager {
}
