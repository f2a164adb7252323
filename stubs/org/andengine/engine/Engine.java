/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the frames on the main looper, about 60 a second while started: each frame updates the
 * camera's HUD, then the scene that is current after it. Touches come in on the same thread.
 */
public class Engine implements View.OnTouchListener {
	private static final long FRAME_MILLISECONDS = 16;

	private final Camera mCamera;
	private Scene mScene;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	/**
	 * Frames and touches run on the main looper here, while AndEngine runs updates on its own
	 * update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mLastFrame;
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			Engine.this.onUpdate((now - Engine.this.mLastFrame) / 1000f);
			Engine.this.mLastFrame = now;
			Engine.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		this.mLastFrame = SystemClock.uptimeMillis();
		this.mHandler.removeCallbacks(this.mFrame);
		this.mHandler.postDelayed(this.mFrame, FRAME_MILLISECONDS);
	}

	public void stop() {
		this.mHandler.removeCallbacks(this.mFrame);
	}

	/**
	 * This takes seconds as a float; AndEngine's onUpdate takes elapsed nanoseconds as a long.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		this.mCamera.onUpdate(pSecondsElapsed);
		final Scene scene = this.mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** View pixels are scaled to the camera's coordinates. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Scene scene = this.mScene;
		if(scene != null && scene.getOnSceneTouchListener() != null) {
			final float x = pMotionEvent.getX() * this.mCamera.getWidth() / pView.getWidth();
			final float y = pMotionEvent.getY() * this.mCamera.getHeight() / pView.getHeight();
			scene.getOnSceneTouchListener().onSceneTouchEvent(scene, new TouchEvent(x, y, pMotionEvent.getActionMasked()));
		}
		return true;
	}

	public Scene getScene() { return this.mScene; }
	/** Takes effect from the next frame; the scene is not reset. */
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public Camera getCamera() { return this.mCamera; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public MusicManager getMusicManager() { return this.mMusicManager; }
}
