/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.audio.music;

/** Keeps its playback state; audio output is the device's, so it makes no noise. */
public class Music {
	private boolean mPlaying, mLooping, mReleased;
	private float mVolume = 1;
	private int mPosition;

	/**
	 * Released music stays silent here; AndEngine throws MusicReleasedException.
	 */
	public void play() { this.mPlaying = !this.mReleased; }
	public void pause() { this.mPlaying = false; }

	public void stop() {
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	public boolean isPlaying() { return this.mPlaying; }
	public boolean isReleased() { return this.mReleased; }
	public boolean isLooping() { return this.mLooping; }
	public void setLooping(final boolean pLooping) { this.mLooping = pLooping; }
	public float getVolume() { return this.mVolume; }
	public void setVolume(final float pVolume) { this.mVolume = pVolume; }
	public void seekTo(final int pMilliseconds) { this.mPosition = pMilliseconds; }
}
