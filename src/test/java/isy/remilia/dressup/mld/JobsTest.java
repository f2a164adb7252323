/*
 * Plays each feature of the game through Play, as a player would. Most tests call GameCase.start
 * with key/value pairs saved as the game would have saved them. They then tap visible texts or
 * scene coordinates and wait for sheets and doors to move. Each test checks four things: the scene
 * class name, the text that screen() prints, the SharedPreferences the game wrote, and the Intents
 * the activity started.
 */
package isy.remilia.dressup.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import miroTo.MUSICS;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

/** One test a job, played through the running game as a player plays it. */
public class JobsTest extends GameCase {

	@Test
	public void startOpensTheTitleAndASavedGameOpensTheDressRoom() throws Exception {
		// Play is started by hand instead of through start(), so the LoadingScene can be seen
		// before any wait.
		p = new Play();
		p.start();
		assertEquals("LoadingScene", scene());
		p.run("wait 3");
		assertEquals("TitleScene", scene());
		assertShows("ver:1.0");
		assertEquals("playing vol=0.8", p.bgm());
		// The pause happens while the activity is not finishing, so MainActivity.onPause saves
		// onGame as true. Restart finishes, destroys and launches a new activity, whose
		// LoadingScene then opens the dress room.
		p.run("pause; restart; wait 3");
		assertEquals("DressRoomScene", scene());
		// MainActivity.onResume restarts the BGM in the new activity, at the same 0.8 volume.
		assertEquals("playing vol=0.8", p.bgm());
	}

	@Test
	public void titleShowsTheStoryLinksTheDeveloperAndBackEndsTheGame() throws Exception {
		start();
		tap("あらすじ", 0.1f);
		assertShows("閉じる");
		tap("閉じる", 0.1f);
		assertFalse(shows("閉じる"));
		p.run("tap 70 770");
		Intent in = shadowOf(p.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertTrue(in.getDataString().startsWith("https://play.google.com/store/apps/developer"));
		// The back key goes to the scene, and MainActivity.dispatchKeyEvent returns true for it
		// without passing it on.
		p.run("back");
		assertTrue(p.ma.isFinishing());
		// The default of true makes this pass only when onGame was stored as false.
		assertFalse(prefs().getBoolean("onGame", true));
	}

	@Test
	public void slotDressesRemiliaAndScoresTheCombination() throws Exception {
		start();
		tap("ドレスアップ スタート", 3);
		assertEquals("MainScene", scene());
		// spin stops each reel on the named item. This combination is combo No.1, worth 1000P.
		spin("ナイトキャップ", "いつものドレス", "いつものスカート");
		assertShows("NEW! No.1 「いつものお嬢様」");
		assertShows("+1000P");
		assertShows("TOTAL 1000P");
		assertEquals(1000, prefs().getInt("point", 0));
		assertTrue(prefs().getBoolean("achieveCordinate_0", false));
		Sprite[] heads = field(p.scene(), "sp_dress_head");
		int[] chosen = field(p.scene(), "selectedPartsNum");
		// selectedPartsNum holds the chosen slot per part, so the head sprite at that slot must be
		// the one shown.
		assertTrue(heads[chosen[0]].isVisible());

		tap("つぶやく", 0.1f);
		Intent in = shadowOf(p.ma).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, in.getAction());
		assertTrue(in.getStringExtra(Intent.EXTRA_TEXT), in.getStringExtra(Intent.EXTRA_TEXT).startsWith("レミリアに「ナイトキャップ」「いつものドレス」「いつものスカート」を着せました。\n組み合わせNo.1「いつものお嬢様」"));

		tap("着た服を 確認する", 1);
		// The check view hides the result buttons, and hiding the buttons removes the
		// back-to-result text too. A tap in the middle brings that text back.
		assertFalse(shows("もっかい"));
		tap("ボタン等を 隠す", 0.1f);
		assertFalse(shows("リザルトに 戻る"));
		p.run("tap 240 400");
		tap("リザルトに 戻る", 1);
		tap("もっかい", 1);
		spin("ナイトキャップ", "いつものドレス", "いつものスカート");
		// find matches a whole text, so this checks that a repeated combination is shown without
		// the NEW! prefix. Its points still add up: 1000 + 1000 = 2000.
		assertShows("No.1 「いつものお嬢様」");
		assertShows("TOTAL 2000P");
		assertEquals(2000, prefs().getInt("point", 0));

		tap("衣裳部屋に 戻る", 3);
		assertEquals("DressRoomScene", scene());
	}

	@Test
	public void dressRoomOpensEachSheetAndEachPlace() throws Exception {
		// With onGame saved as true, loading skips the title and opens DressRoomScene.
		start("onGame", true);
		// Each pair holds a sheet's button and a text that appears only on the opened sheet.
		String[][] sheets = {{"衣裳のセット", "頭 衣裳"}, {"衣裳を買う", "頭の 衣裳を買う"}, {"ポイントを 稼ぐ", "ミニゲームを プレイ"}};
		for(String[] s : sheets){
			tap(s[0], 1);
			assertShows(s[1]);
			tap("戻る", 1);
			assertShows(s[0]);
		}
		// The sound and setting sheets are opened by coordinates rather than by text.
		p.run("tap 50 540; wait 1");
		assertShows("BGMボリューム");
		tap("戻る", 1);
		p.run("tap 50 630; wait 1");
		assertShows("スロットリール速度");
		tap("戻る", 1);

		tap("東方アプリ シリーズリンク", 0.1f);
		assertEquals("http://series.example/SeriesPage.html", shadowOf(p.ma).getNextStartedActivity().getDataString());
		tap("試着する", 3);
		assertEquals("TryRoomScene", scene());
		tap("衣装部屋に 戻る", 3);
		tap("組み合わせ チェック", 3);
		assertEquals("ComboCheckScene", scene());
		// Declining consent leaves the combo check, so the dress-up start button is reachable
		// again.
		tap("同意しない", 3);
		tap("ドレスアップ スタート", 3);
		assertEquals("MainScene", scene());
	}

	@Test
	public void equipKeepsFourToSixItemsAndTheSlotUsesThem() throws Exception {
		// Owning head items 4 to 6 adds three choices to the default four.
		start("onGame", true, "haveDress_0_4", true, "haveDress_0_5", true, "haveDress_0_6", true);
		tap("衣裳のセット", 1);
		tap("頭 衣裳", 0.1f);
		assertShows("頭 セット中衣裳");
		assertShows("キャップ");
		tap("セットを 変更する", 0.1f);
		assertShows("セット数 4");
		// Unsetting one item leaves three. Confirming is then refused, and no equiped key is
		// written.
		tap("ナイトキャップ", 0.1f);
		tap("セットを 確定する", 0.1f);
		assertShows("最低でもセット数が 4必要です");
		assertFalse(prefs().contains("equiped_0_0"));
		p.run("tap 240 790");
		for(String item : new String[]{"ナイトキャップ", "はちまき"}) tap(item, 0.1f);
		p.run("tap 445 360; wait 0.5");
		assertShows("？？？");
		tap("？？？", 0.1f);
		for(String item : new String[]{"学生帽", "ソフト帽"}) tap(item, 0.1f);
		// Reselecting the night cap and choosing four more items makes 4 + 3 = 7, one over the
		// limit.
		assertShows("セット数 7");
		tap("セットを 確定する", 0.1f);
		assertShows("セット数は最大で6までです");
		p.run("tap 240 790");
		tap("ソフト帽", 0.1f);
		tap("セットを 確定する", 0.1f);
		assertShows("学生帽");
		// The six kept items are saved in order under equiped_0_0 to equiped_0_5, with item
		// indices 0 to 5.
		for(int k = 0; k < 6; k++) assertEquals(k, prefs().getInt("equiped_0_" + k, -1));

		tap("戻る", 0.1f);
		tap("戻る", 1);
		tap("ドレスアップ スタート", 3);
		HashSet<String> reel = new HashSet<String>();
		for(Text t : (Text[]) field(p.scene(), "text_dress")) reel.add(t.getText().toString());
		// The reel shows exactly the six set head items.
		assertEquals(new HashSet<String>(Arrays.asList("ナイトキャップ", "寝ぐせ", "ヘッドドレス", "キャップ", "はちまき", "学生帽")), reel);
	}

	@Test
	public void shopSellsClothesAndFacesForPoints() throws Exception {
		start("onGame", true, "point", 15500);
		tap("衣裳を買う", 1);
		assertShows("所持 15500P");
		tap("頭の 衣裳を買う", 0.1f);
		tap("はちまき", 0.1f);
		// The price appears only while an unowned item is selected. Buying at 1500P takes 15500
		// down to 14000.
		assertTrue(p.screen().contains("価格：1500P"));
		tap("買う", 0.1f);
		assertShows("所持 14000P");
		assertEquals(14000, prefs().getInt("point", 0));
		assertTrue(prefs().getBoolean("haveDress_0_4", false));
		tap("はちまき", 0.1f);
		assertFalse(p.screen().contains("価格："));

		tap("戻る", 0.1f);
		tap("表情差分を買う", 0.1f);
		tap("笑顔", 0.1f);
		tap("買う", 0.1f);
		// The face cost the remaining 14000 − 2000 = 12000P, and ownership is saved under
		// haveface_1.
		assertEquals(2000, prefs().getInt("point", 0));
		assertTrue(prefs().getBoolean("haveface_1", false));
		p.run("tap 440 360; wait 0.5; tap 240 520");
		assertFalse(p.screen().contains("価格："));

		tap("戻る", 0.1f);
		tap("頭の 衣裳を買う", 0.1f);
		p.run("tap 440 360; wait 0.5");
		tap("サンタ帽", 0.1f);
		tap("買う", 0.1f);
		// With 2000P the Santa hat cannot be bought. The points, the saved haveDress key and the
		// buy button stay as they were.
		assertShows("買う");
		assertEquals(2000, p.ma.pd.point);
		assertFalse(prefs().contains("haveDress_0_8"));
	}

	@Test
	public void pointsComeFromAMinigameOrAVideoAfterARestart() throws Exception {
		start("onGame", true);
		tap("ポイントを 稼ぐ", 1);
		tap("ミニゲームを プレイ", 0.1f);
		tap("プレイする", 3);
		assertTrue(scene(), scene().startsWith("MinigameScene_"));

		// The pause saves onGame, so the restart comes back to the dress room.
		p.run("pause; restart; wait 3");
		tap("ポイントを 稼ぐ", 1);
		tap("動画を見る", 0.1f);
		tap("利用する", 0.1f);
		assertTrue(prefs().getBoolean("useReward", false));
		// Enabling videos only saves useReward. MainActivity creates the reward object only if
		// useReward was loaded when the game started, hence the restart.
		assertShows("動画が利用可能状態になりました。 一度バックキーでゲームを終了し、 ゲームを再起動してください");

		// Leaving by back does not return to the dress room, so the title's button is tapped after
		// the restart.
		p.run("back; restart; wait 3");
		tap("衣裳部屋へ", 3);
		tap("ポイントを 稼ぐ", 1);
		tap("動画を見る", 0.1f);
		tap("動画スタート", 0.1f);
		// Starting from no points, the 5000 is the movie point that MainActivity's listener adds
		// when playback finishes.
		assertEquals(5000, prefs().getInt("point", 0));
		assertTrue(p.screen(), p.screen().contains("所持ポイント：5000P"));
	}

	@Test
	public void soundVolumesCycleAndReachTheBgmAndTheSounds() throws Exception {
		start();
		tap("衣裳部屋へ", 3);
		p.run("tap 50 540; wait 1");
		Music bgm = p.ma.gd.bmc.bgms.get(MUSICS.MAIN);
		String[] names = {"最大", "無音", "小さめ", "普通"};
		float[] volumes = {1f, 0f, 0.4f, 0.8f};
		for(int i = 0; i < 4; i++){
			// Each tap steps the BGM level: 最大 1.0, 無音 0, 小さめ 0.4, 普通 0.8. The saved index is (i +
			// 3) % 4, so 最大 saves 3, 無音 0, 小さめ 1 and 普通 2.
			p.run("tap 375 173");
			assertEquals(names[i], text("text_sound_bgm_vol").getText());
			assertEquals(volumes[i], bgm.getVolume(), 0);
			assertEquals((i + 3) % 4, prefs().getInt("vol_bgm", -1));
		}
		p.run("tap 105 333");
		assertEquals("普通", text("text_sound_se_vol").getText());
		assertEquals(2, prefs().getInt("vol_se", -1));
		// On the SE side, 普通 saves 2 and sets each sound to 0.8, the same mapping as the BGM.
		assertEquals(0.8f, p.ma.gd.se.get(0).getVolume(), 0);
	}

	@Test
	public void settingsCycleTheReelSpeed() throws Exception {
		start("onGame", true);
		p.run("tap 50 630; wait 1");
		// The default is 普通, which is reelspd 1 and 0.1 s per row in PlayerData.getReelSpeed.
		assertEquals("普通", text("text_setting_reel_detail").getText());
		String[] names = {"速め", "遅め", "普通"};
		for(int i = 0; i < 3; i++){
			// The right arrow steps 速め, 遅め, 普通, saving (i + 2) % 3: 2, 0, 1. The left tap steps
			// back, from 普通 to 遅め.
			p.run("tap 415 171");
			assertEquals(names[i], text("text_setting_reel_detail").getText());
			assertEquals((i + 2) % 3, prefs().getInt("reelspd", -1));
		}
		p.run("tap 65 171");
		assertEquals("遅め", text("text_setting_reel_detail").getText());
	}

	@Test
	public void tryRoomChangesPartsFacesAndHidesTheButtons() throws Exception {
		// Only face 2 is owned here besides face 0.
		start("onGame", true, "haveface_2", true);
		tap("試着する", 3);
		p.run("tap 440 200; tap 40 360");
		assertEquals(1, shown(0));
		assertEquals(3, shown(1));
		AnimatedSprite face = field(p.scene(), "sp_faces");
		tap("表情変更", 0.1f);
		assertEquals(2, tile(face));
		tap("表情変更", 0.1f);
		// The face change skips the unowned face 1: 0 → 2 → 0.
		assertEquals(0, tile(face));
		tap("ランダム", 0.1f);
		// A random outfit picks among the four slots set by default.
		for(int i = 0; i < 3; i++) assertTrue(shown(i) < 4);
		tap("UIを 隠す", 0.1f);
		assertFalse(shows("表情変更"));
		p.run("tap 240 400");
		assertShows("表情変更");
		tap("衣装部屋に 戻る", 3);
		assertEquals("DressRoomScene", scene());
	}

	/** The one slot of the part that is shown. */
	private int shown(int part) throws Exception {
		Sprite[][] dress = field(p.scene(), "sp_dress");
		int k = -1;
		// This asserts that at most one slot of the part is visible. It returns -1 when none is.
		for(int i = 0; i < 6; i++) if(dress[part][i].isVisible()){ assertEquals(-1, k); k = i; }
		return k;
	}

	@Test
	public void comboListAsksConsentThenShowsAndUnlocksCombinations() throws Exception {
		start("onGame", true, "achieveCordinate_0", true, "point", 2000);
		tap("組み合わせ チェック", 3);
		tap("同意する", 0.1f);
		// Agreeing saves adminCombo before the list opens.
		assertTrue(prefs().getBoolean("adminCombo", false));
		assertShows("ページ　1/3");
		p.run("tap 450 325");
		assertShows("ページ　2/3");
		p.run("tap 30 325; tap 240 160");
		assertShows("いつものお嬢様");
		// screen() prints line breaks as a literal backslash-n, hence the escaped text.
		assertTrue(p.screen().contains("1000P\\n\\nレミリアのコメント\\n「やっぱりこれが一番ね。」"));
		tap("閉じる", 0.1f);

		p.run("tap 440 180; wait 1; tap 240 270");
		// Unlocking combo 1 costs 2000 − 500 = 1500P and saves openCordinate_1.
		assertEquals(500, prefs().getInt("point", 0));
		assertTrue(prefs().getBoolean("openCordinate_1", false));
		assertShows("寝ぐせ パジャマ ドロワーズ");
		p.run("tap 240 380");
		assertEquals(500, p.ma.pd.point);
		// With 500P the next unlock is refused, and nothing is spent or saved.
		assertFalse(prefs().contains("openCordinate_2"));
	}

	@Test
	public void bgmFollowsTheAppAndProgressSurvivesARestart() throws Exception {
		start();
		Music bgm = p.ma.gd.bmc.bgms.get(MUSICS.MAIN);
		assertTrue(bgm.isPlaying());
		p.run("pause");
		// MainActivity.onPause pauses the BGM, and onResume restarts it.
		assertFalse(bgm.isPlaying());
		p.run("resume");
		assertTrue(bgm.isPlaying());

		tap("衣裳部屋へ", 3);
		p.run("tap 50 630; wait 1; tap 415 171; pause; restart; wait 3");
		assertEquals("DressRoomScene", scene());
		// The tap already saved reelspd, so the fast setting, 2, survives the restart.
		assertEquals(2, p.ma.pd.reelspd);
	}
}
