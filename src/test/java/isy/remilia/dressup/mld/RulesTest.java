/*
 * Robolectric tests that pin the game's rules and error paths. Each test first calls start() to
 * bring the game up. Some then call the data, save, hit-test, loading and music classes directly;
 * others drive the screens with taps and reel spins and check the text shown. Some tests begin
 * with preference values already set, and the reel-speed test restarts the activity so that a
 * changed preference is read again.
 */
package isy.remilia.dressup.mld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import miroTo.BGMManagerClass;
import miroTo.BTTextSprite;
import miroTo.Col;
import miroTo.MUSICS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

/** The rules and error paths the jobs rest on. */
public class RulesTest extends GameCase {

	@Test
	public void aResultWithoutACombinationComesFromTheFailureOrTheDrawersList() throws Exception {
		start();
		GameData gd = p.ma.gd;
		assertEquals(0, gd.getComboNum(new int[]{0, 0, 0}));
		assertEquals(10, gd.getComboNum(new int[]{0, 3, 2}));
		// -1 marks a triple that has no combination, and the spins below take that path; 0 and 10
		// are real entries.
		assertEquals(-1, gd.getComboNum(new int[]{0, 1, 1}));

		tap("ドレスアップ スタート", 3);
		spin("ナイトキャップ", "パジャマ", "ドロワーズ");
		// The triple without a skirt draws the failure message and its fixed 300 points.
		assertShows("ちょっと！ スカートはどこ！？");
		assertShows("+300P");
		tap("もっかい", 1);
		spin("ナイトキャップ", "パジャマ", "いつものスカート");
		// Assumes the total was 300 after the first spin, so the remainder is what the second spin
		// paid.
		int got = p.ma.pd.point - 300;
		boolean listed = false;
		// Passes if any entry of combofaileddata pays that many points and its info text, with
		// line breaks turned to spaces, is on screen.
		for(ComboClass c : gd.combofaileddata) listed |= c.getPoint() == got && shows(c.getInfo().replace('\n', ' '));
		assertTrue(p.screen(), listed);
	}

	@Test
	public void volumeAndSeriesNamesHoldAtTheirEnds() throws Exception {
		start();
		GameData gd = p.ma.gd;
		// Level 0 is silent and level 1 is 0.4; level 3, and anything past either end (4 or -1),
		// reads as full volume.
		assertEquals(0f, gd.getVolume(0), 0);
		assertEquals(0.4f, gd.getVolume(1), 0);
		assertEquals(1f, gd.getVolume(3), 0);
		assertEquals(1f, gd.getVolume(4), 0);
		assertEquals(1f, gd.getVolume(-1), 0);
		assertEquals("いつもの", gd.getSeries(0));
		// Index 14 and any out-of-range index such as -1 give the same last name.
		assertEquals("赤いアホ", gd.getSeries(13));
		assertEquals("変な奴", gd.getSeries(14));
		assertEquals("変な奴", gd.getSeries(-1));
	}

	@Test
	public void aFreshInstallOwnsTheFirstFourItemsAndSavesOnlyPlainTypes() throws Exception {
		start();
		PlayerData pd = p.ma.pd;
		for(int i = 0; i < 3; i++){
			assertEquals(15, pd.haveDress[i].length);
			// In each of the three rows of 15 items, exactly indices 0 to 3 are owned.
			for(int k = 0; k < 15; k++) assertEquals(k < 4, pd.haveDress[i][k]);
			// Slots 0 to 3 wear items 0 to 3; the last two slots hold -1.
			assertArrayEquals(new int[]{0, 1, 2, 3, -1, -1}, pd.equiped[i]);
		}
		assertArrayEquals(new boolean[]{true, false, false, false, false, false, false, false}, pd.haveface);
		assertEquals(11, pd.achieveCordinate.length);
		assertEquals(3, pd.vol_se);
		assertEquals(2, pd.vol_bgm);
		assertEquals(1, pd.reelspd);
		// The first start writes firsttime as false.
		assertFalse(prefs().getBoolean("firsttime", true));

		// save_common stores only types that SharedPreferences can hold: a double and an array are
		// dropped without error, and a long is kept.
		SPUtil.getInstance(p.ma).save_common(1.5, "double");
		SPUtil.getInstance(p.ma).save_common(new int[]{1}, "array");
		SPUtil.getInstance(p.ma).save_common(7L, "long");
		assertFalse(prefs().contains("double"));
		assertFalse(prefs().contains("array"));
		assertEquals(7L, prefs().getLong("long", 0));
	}

	@Test
	public void hitTestsLeaveOutTheEdgesAndTakeAnAdjustment() throws Exception {
		start();
		// The rectangle spans x and y from 100 to 150.
		Rectangle r = new Rectangle(100, 100, 50, 50, p.ma.getVertexBufferObjectManager());
		Entity parent = new Entity(10, 20);
		p.scene().pos.set(125, 125);
		assertTrue(Col.hitcheck(p.scene(), r));
		// x = 100 lies on the left edge, which counts as a miss until an adjustment of 1 is given.
		p.scene().pos.set(100, 125);
		assertFalse(Col.hitcheck(p.scene(), r));
		assertTrue(Col.hitcheck(p.scene(), r, 1));
		// At 95, an adjustment of 5 still misses.
		p.scene().pos.set(95, 125);
		assertFalse(Col.hitcheck(p.scene(), r, 5));
		// The point is outside the rectangle alone, but inside once the parent's offset of 10, 20
		// is added (x 110 to 160, y 120 to 170).
		p.scene().pos.set(155, 165);
		assertTrue(Col.hitcheck_parent(p.scene(), r, parent));
		assertFalse(Col.hitcheck(p.scene(), r));
	}

	@Test
	public void aDarkButtonRefusesTouchesUntilReset() throws Exception {
		start();
		BTTextSprite play = field(p.scene(), "bt_play");
		// While dark, the button ignores the tap and the title stays.
		play.setBindColor_Dark();
		tap("ドレスアップ スタート", 3);
		assertEquals("TitleScene", scene());
		play.setBindColor_Reset();
		tap("ドレスアップ スタート", 3);
		assertEquals("MainScene", scene());
	}

	@Test
	public void loadingDropsDuplicateTextureNames() throws Exception {
		start();
		TitleScene title = new TitleScene(p.ma);
		int names = title.arTR.size();
		// Both names are already in the list, so LoadResource must drop them; all three
		// collections keep their first count.
		title.arTR.add(new TextureCode("bt_default", "common/bt_default"));
		title.arTR.add(new TextureCode("sp_star", "title/sp_star"));
		title.LoadResource();
		assertEquals(names, title.arTR.size());
		assertEquals(names, title.arbta.size());
		assertEquals(names, title.hsTRs.size());
	}

	@Test
	public void aMissingTextureEndsTheLoadingWhereItIs() throws Exception {
		start();
		TitleScene title = new TitleScene(p.ma);
		// This path has no asset, so loading halts on LoadingScene; a fresh TitleScene then loads
		// normally.
		title.arTR.add(new TextureCode("missing", "common/missing"));
		p.ma.CallLoadingScene(title, true);
		p.run("wait 1");
		assertEquals("LoadingScene", scene());
		p.ma.CallLoadingScene(new TitleScene(p.ma), true);
		p.run("wait 1");
		assertEquals("TitleScene", scene());
	}

	@Test
	public void theBgmManagerPausesRestartsSetsTheVolumeAndStops() throws Exception {
		start();
		BGMManagerClass bmc = p.ma.gd.bmc;
		Music m = bmc.bgms.get(MUSICS.MAIN);
		bmc.pauseBGM();
		assertFalse(m.isPlaying());
		// At level 1 the volume reads 0.8 when set while paused and 0.4 (the getVolume(1) value)
		// when set while playing; the test pins both.
		p.ma.pd.vol_bgm = 1;
		bmc.setVol_BGM();
		assertEquals(0.8f, m.getVolume(), 0);
		bmc.restartBGM();
		assertTrue(m.isPlaying());
		bmc.setVol_BGM();
		assertEquals(0.4f, m.getVolume(), 0);
		bmc.stopBGM();
		assertTrue(m.isReleased());
		assertNull(bmc.bgms.get(MUSICS.MAIN));
		// After stopBGM the released Music cannot play again; a reload gives a new one for the
		// full cycle.
		bmc.restartBGM();
		assertFalse(m.isPlaying());
		bmc.loadBGM(MUSICS.MAIN);
		m = bmc.bgms.get(MUSICS.MAIN);
		bmc.playBGM(MUSICS.MAIN);
		bmc.pauseBGM();
		bmc.stopBGM();
		assertTrue(m.isReleased());
		assertNull(bmc.bgms.get(MUSICS.MAIN));
	}

	@Test
	public void theSpecialPlaybackModePlaysTheBgmThroughAMediaPlayer() throws Exception {
		// In this mode the bgms map stays empty and a MediaPlayer loops the track at 0.8.
		start("exMusicLoop", true);
		BGMManagerClass bmc = p.ma.gd.bmc;
		assertTrue(bmc.bgms.isEmpty());
		assertTrue(bmc.mp.isPlaying());
		assertTrue(bmc.mp.isLooping());
		assertEquals(0.8f, shadowOf(bmc.mp).getLeftVolume(), 0);
		p.run("pause");
		assertFalse(bmc.mp.isPlaying());
		p.run("resume");
		assertTrue(bmc.mp.isPlaying());
		bmc.stopBGM();
		assertNull(bmc.mp);
	}

	@Test
	public void reelSpeedSetsHowFastTheReelsRun() throws Exception {
		start("onGame", true, "reelspd", 0);
		float slow = reelRun();
		prefs().edit().putInt("reelspd", 2).commit();
		// The restart makes the game read the new reelspd; the wait lets the title come back.
		p.run("pause; restart; wait 3");
		float fast = reelRun();
		// Speed 2 should run about 0.15 / 0.06 = 2.5 times as far as speed 0 in the same 0.2 s,
		// within 0.3.
		assertEquals(0.15f / 0.06f, fast / slow, 0.3f);
	}

	/** How far the last panel runs in the first 0.2 s. */
	private float reelRun() throws Exception {
		tap("ドレスアップ スタート", 3);
		AnimatedSprite last = ((AnimatedSprite[]) field(p.scene(), "sp_slot_panel"))[5];
		p.run("down 240 400; wait 0.2");
		// Assumes the panel starts at y 700.
		return 700 - last.getY();
	}
}
