package isy.remilia.dressup.mld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import miroTo.BaseScene;
import miroTo.LoadingScene;
import miroTo.MUSICS;
import miroTo.SPUtil;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's part, for running the game here: starts MainActivity in Robolectric as Android
 * would, plays steps and prints the screen after each. Run by the README's start command with
 * -Dsteps="wait 3; tap 120 575" or -Dsteps.file=FILE; the tests drive the game through it too.
 *
 * Steps: tap X Y, down X Y, up X Y (scene coordinates), wait S, back, pause, resume, restart.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * One frame of the fake clock: 16 ms, about 60 per second.
	 */
	private static final long FRAME = 16;

	public ActivityController<MainActivity> controller;
	public MainActivity ma;

	@Test
	public void play() throws Exception {
		String steps = System.getProperty("steps", "");
		String file = System.getProperty("steps.file");
		// A steps file, when given, replaces the steps property.
		if(file != null && !file.isEmpty()) steps = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		start();
		System.out.println(screen());
		// Steps split on ';' or line breaks.
		for(String step : steps.split("[;\n]")){
			if(step.trim().isEmpty()) continue;
			run(step);
			System.out.println("> " + step.trim() + "\n" + screen());
		}
	}

	/** A fresh process: SPUtil's static preferences go, the music assets can be played. */
	public void start() throws Exception {
		// Clearing the singleton makes SPUtil read the preferences again; otherwise the previous
		// run's values would stay.
		java.lang.reflect.Field f = SPUtil.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// The music assets open as file descriptors: each is known by its offset, and plays a minute.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Every track reports 60000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		launch();
	}

	private void launch() {
		// setup runs create, start and resume, as a real launch would.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ma = controller.get();
	}

	/** Runs each step of a ';'-separated list. */
	public Play run(String steps) throws Exception {
		for(String step : steps.split(";")){
			String[] w = step.trim().split("\\s+");
			switch(w[0]){
			case "": break;
			// A short wait after each tap lets the engine handle it before the next step.
			case "tap": touch(MotionEvent.ACTION_DOWN, w); touch(MotionEvent.ACTION_UP, w); wait(0.05f); break;
			case "down": touch(MotionEvent.ACTION_DOWN, w); break;
			case "up": touch(MotionEvent.ACTION_UP, w); break;
			case "wait": wait(Float.parseFloat(w[1])); break;
			case "back": key(KeyEvent.ACTION_DOWN); key(KeyEvent.ACTION_UP); break;
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); break;
			case "restart":
				// Finishing first keeps the following onPause from saving onGame; only an earlier
				// pause step saves it.
				if(!ma.isFinishing()) ma.finish();
				controller.pause().stop().destroy();
				launch();
				break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
		}
		return this;
	}

	/** Advances the clock frame by frame; a loading thread ends before the next frame, and a LoadingScene is waited out. */
	public void wait(float seconds) throws Exception {
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		// Runs until the time has passed and, while a LoadingScene is shown, up to 3000 more
		// frames, about 48 s.
		for(int frames = 0; SystemClock.uptimeMillis() < end || (scene() instanceof LoadingScene && frames < 3000); frames++){
			while(scene() instanceof LoadingScene && loading()) Thread.sleep(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
		}
	}

	private boolean loading() {
		for(Thread t : Thread.getAllStackTraces().keySet()){
			// Matching by name prefix also catches LoadingScene's inner and anonymous thread
			// classes.
			if(t.isAlive() && t.getClass().getName().startsWith(LoadingScene.class.getName())) return true;
		}
		return false;
	}

	private void touch(int action, String[] w) {
		View v = ma.findViewById(R.id.rendersurfaceview);
		// Scene to view coordinates: x × view width / 480, likewise y by 800.
		float x = Float.parseFloat(w[1]) * v.getWidth() / ma.CAMERA_WIDTH;
		float y = Float.parseFloat(w[2]) * v.getHeight() / ma.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private void key(int action) {
		ma.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	public BaseScene scene() {
		return (BaseScene) ma.getEngine().getScene();
	}

	/** Taps the middle of the visible text that reads s (line breaks as spaces). */
	public Play tap(String s) throws Exception {
		Text t = find(s);
		if(t == null) throw new AssertionError("no text \"" + s + "\" on\n" + screen());
		float[] p = position(t);
		return run("tap " + (p[0] + t.getWidth() / 2) + " " + (p[1] + t.getHeight() / 2));
	}

	/** The visible text that reads s, or null. */
	public Text find(String s) {
		Text t = find(scene(), s);
		// The scene is searched before the HUD, so a text found in both is taken from the scene.
		return t != null ? t : find(ma.camera.getHUD(), s);
	}

	private Text find(IEntity e, String s) {
		if(e == null || !e.isVisible()) return null;
		// Line breaks count as spaces, so "ドレスアップ スタート" matches a two-line label.
		if(e instanceof Text && ((Text) e).getText().toString().replace('\n', ' ').equals(s)) return (Text) e;
		for(int i = 0; i < e.getChildCount(); i++){
			Text t = find(e.getChildByIndex(i), s);
			if(t != null) return t;
		}
		return null;
	}

	public static float[] position(IEntity e) {
		float[] p = {0, 0};
		// Adds the offsets of every parent up to the root; scale and rotation are not applied.
		for(; e != null; e = e.getParent()){ p[0] += e.getX(); p[1] += e.getY(); }
		return p;
	}

	/** The screen as text. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		BaseScene s = scene();
		sb.append("scene: ").append(s.getClass().getSimpleName()).append('\n');
		print(sb, s, s);
		print(sb, ma.camera.getHUD(), s);
		Toast toast = ShadowToast.getLatestToast();
		if(toast != null) sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		Intent in = shadowOf(ma).peekNextStartedActivity();
		if(in != null) sb.append("intent: ").append(in.getAction()).append(' ').append(in.getDataString()).append(' ').append(in.getStringExtra(Intent.EXTRA_TEXT)).append('\n');
		sb.append("bgm: ").append(bgm()).append('\n');
		sb.append("point: ").append(ma.pd.point).append("  finishing: ").append(ma.isFinishing()).append('\n');
		return sb.toString();
	}

	/** playing/paused and volume of the BGM, from the Music or the special mode's MediaPlayer. */
	public String bgm() {
		Music m = ma.gd.bmc.bgms.get(MUSICS.MAIN);
		if(m != null) return (m.isPlaying() ? "playing" : "stopped") + " vol=" + m.getVolume();
		if(ma.gd.bmc.mp != null) return (ma.gd.bmc.mp.isPlaying() ? "playing" : "stopped") + " (MediaPlayer) vol=" + shadowOf(ma.gd.bmc.mp).getLeftVolume();
		return "none";
	}

	private void print(StringBuilder sb, IEntity e, BaseScene s) {
		if(e == null || !e.isVisible()) return;
		float[] p = position(e);
		String at = " @" + Math.round(p[0]) + "," + Math.round(p[1]);
		if(e instanceof Text && ((Text) e).getText().length() > 0){
			// Line breaks print as \n so each entity stays on one line.
			sb.append("  text \"").append(((Text) e).getText().toString().replace("\n", "\\n")).append('"').append(at).append('\n');
		}else if(e instanceof Sprite){
			sb.append("  sprite ").append(name(((Sprite) e).getTextureRegion(), s));
			if(e instanceof AnimatedSprite) sb.append('[').append(((AnimatedSprite) e).getCurrentTileIndex()).append(']');
			sb.append(at).append('\n');
		}
		for(int i = 0; i < e.getChildCount(); i++) print(sb, e.getChildByIndex(i), s);
	}

	private String name(ITextureRegion r, BaseScene s) {
		// The door texture belongs to GameData, not to the scene's maps, so it is named first.
		if(r == ma.gd.tx_door) return "door";
		for(Map.Entry<String, ITextureRegion> en : s.hsTRs.entrySet()) if(en.getValue() == r) return en.getKey();
		for(Map.Entry<String, TiledTextureRegion> en : s.hsTTRs.entrySet()){
			if(en.getValue() == r) return en.getKey();
			// Tries up to 16 tiles; an out-of-range index ends the search for that region.
			for(int i = 0; i < 16; i++){
				try{ if(en.getValue().getTextureRegion(i) == r) return en.getKey() + "#" + i; }catch(ArrayIndexOutOfBoundsException x){ break; }
			}
		}
		return "?";
	}
}
