/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.audio.sound;

/** Only handed to SoundFactory. */
public class SoundManager {
}
