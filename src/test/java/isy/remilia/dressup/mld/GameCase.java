package isy.remilia.dressup.mld;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.Random;

import miroTo.BaseScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the game through Play on saved data, and what the tests read off the running game. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	protected Play p;

	/** Saves the key/value pairs as the game would have, starts the game and waits the loading out. */
	protected Play start(Object... saved) throws Exception {
		SharedPreferences.Editor e = prefs().edit();
		// saved alternates key, value; an odd length throws, and a value that is neither Boolean
		// nor Integer throws ClassCastException.
		for(int i = 0; i < saved.length; i += 2){
			String k = (String) saved[i];
			Object v = saved[i + 1];
			if(v instanceof Boolean) e.putBoolean(k, (Boolean) v);
			else e.putInt(k, (Integer) v);
		}
		// Committed before the game starts, so the loading reads these values.
		e.commit();
		p = new Play();
		p.start();
		// Three seconds, plus Play.wait's own waiting, gets past the LoadingScene.
		p.run("wait 3");
		return p;
	}

	protected static SharedPreferences prefs() {
		// The tests read every saved value back from this preference file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SPRDATA", Context.MODE_PRIVATE);
	}

	protected boolean shows(String text) {
		return p.find(text) != null;
	}

	protected void assertShows(String text) {
		assertTrue("no \"" + text + "\" on\n" + p.screen(), shows(text));
	}

	protected String scene() {
		return p.scene().getClass().getSimpleName();
	}

	/** Taps the text, then lets the sheet or door move: s seconds. */
	protected void tap(String text, float s) throws Exception {
		p.tap(text).run("wait " + s);
	}

	/** The scene's private field, for aiming like a player who sees the screen. */
	@SuppressWarnings("unchecked")
	protected <T> T field(Object o, String name) throws Exception {
		// Walks up the superclasses, since a field such as ra is declared in BaseScene rather than
		// in the scene class.
		for(Class<?> c = o.getClass(); c != null; c = c.getSuperclass()){
			try{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			}catch(NoSuchFieldException x){
			}
		}
		throw new NoSuchFieldException(name);
	}

	protected void tapOn(Sprite s) throws Exception {
		float[] at = Play.position(s);
		p.run("tap " + (at[0] + s.getWidth() / 2) + " " + (at[1] + s.getHeight() / 2));
	}

	protected int tile(AnimatedSprite s) {
		return s.getCurrentTileIndex();
	}

	/** The dice of the current scene always show n. */
	protected void fixDice(final int n) {
		BaseScene s = p.scene();
		// nextInt returns n for any bound, so n must be below the bound the scene draws with;
		// other Random methods are not replaced.
		s.ra = new Random(){
			@Override
			public int nextInt(int bound){
				return n;
			}
		};
	}

	/** The number in "...：1234P..." after the label. */
	protected static int number(String text, String label) {
		int i = text.indexOf(label);
		assertTrue(text, i >= 0);
		// Reads the digits right after the label: "獲得ポイント：1234P" gives 1234; no digits there make
		// parseInt throw NumberFormatException.
		int j = i + label.length(), k = j;
		while(k < text.length() && Character.isDigit(text.charAt(k))) k++;
		return Integer.parseInt(text.substring(j, k));
	}

	/** Starts the reels, stops each part on the named item, and lets the result come in. */
	protected void spin(String head, String body, String lower) throws Exception {
		// A touch in the middle starts the three reels.
		p.run("tap 240 400");
		for(String item : new String[]{head, body, lower}){
			stopAt(item);
			p.run("wait 1");
		}
		// Two seconds, one more touch, then three seconds for the result to come in.
		p.run("wait 2; tap 240 400; wait 3");
	}

	/** Waits frame by frame until the item's panel is under the cursor, then touches. */
	protected void stopAt(String item) throws Exception {
		AnimatedSprite[] panels = field(p.scene(), "sp_slot_panel");
		Text[] names = field(p.scene(), "text_dress");
		Sprite cursor = field(p.scene(), "sp_slot_cursor");
		// The cursor's middle line; the panel whose span covers it is the one a touch stops on.
		float cy = cursor.getY() + cursor.getHeight() / 2;
		// 500 frames of 16 ms, about 8 s, before giving up.
		for(int f = 0; f < 500; f++){
			for(int i = 0; i < panels.length; i++){
				if(panels[i].getY() <= cy && panels[i].getY() + panels[i].getHeight() >= cy){
					if(names[i].getText().toString().equals(item)){
						p.run("down 240 400; up 240 400");
						return;
					}
					// Only the panel under the cursor matters; when it shows another item, wait a
					// frame.
					break;
				}
			}
			p.run("wait 0.016");
		}
		fail(item + " never came under the cursor");
	}

	protected Text text(String name) throws Exception {
		Text t = field(p.scene(), name);
		assertNotNull(t);
		return t;
	}
}
