/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.audio.sound;

/** Keeps its volume; audio output is the device's, so it makes no noise. */
public class Sound {
	private float mVolume = 1;

	public void play() {
	}

	public float getVolume() { return this.mVolume; }
	public void setVolume(final float pVolume) { this.mVolume = pVolume; }
}
