/*
 * Plays each minigame to its result. enter reaches the point sheet from saved data and makes the
 * dress room's Random always return the game's index, so the dice pick that game. result reads the
 * result text, then checks that its points reached both the in-memory and saved totals and that
 * the high score became at least the seeded 100.
 */
package isy.remilia.dressup.mld;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** Each minigame played to its result from the dress room's point sheet, and its score at the bounds. */
public class MinigamesTest extends GameCase {
	/**
	 * Each constant is the dice value that picks the game, and NAMES gives the scene name's
	 * suffix.
	 */
	private static final int PUZZLE = 0, DROP = 1, SEARCH = 2, INPUT = 3;
	private static final String[] NAMES = {"puzzle", "drop", "search", "input"};

	/** From the point sheet, with the dice fixed on the game, to its first touch. */
	private void enter(int game, Object... saved) throws Exception {
		start(saved);
		// Without onGame the title opens first.
		if(!scene().equals("DressRoomScene")) tap("衣裳部屋へ", 3);
		tap("ポイントを 稼ぐ", 1);
		tap("ミニゲームを プレイ", 0.1f);
		fixDice(game);
		tap("プレイする", 3);
		assertEquals("MinigameScene_" + NAMES[game], scene());
		p.run("wait 1.5");
		tap("スタート", 0.5f);
		// After the start text, a tap in the middle begins play.
		p.run("tap 240 400");
	}

	/** Waits for the result and checks its points reached the total and the high score. */
	private int result(String highscoreKey, int before) throws Exception {
		p.run("wait 3");
		String t = text("text_result").getText().toString();
		int got = number(t, "獲得ポイント：");
		assertEquals(before + got, p.ma.pd.point);
		assertEquals(before + got, prefs().getInt("point", 0));
		// Every test seeds the high score at 100, so a lower score leaves it at 100.
		assertEquals(Math.max(got, 100), prefs().getInt(highscoreKey, 0));
		assertEquals(Math.max(got, 100), number(t, "ハイスコア："));
		return got;
	}

	private void solvePuzzle() throws Exception {
		AnimatedSprite[] panels = field(p.scene(), "sp_panels");
		for(int i = 0; i < panels.length; i++){
			for(int j = i + 1; j < panels.length && tile(panels[i]) != i; j++){
				// This sorts by swaps and relies on two taps exchanging two panels' tiles. For
				// example, tiles [2,0,1] swap positions 0 and 1 to give [0,2,1], then 1 and 2 to
				// give [0,1,2].
				if(tile(panels[j]) == i){ tapOn(panels[i]); tapOn(panels[j]); }
			}
		}
	}

	@Test
	public void puzzleIsSolvedForPointsAndLeadsBackToTheDressRoom() throws Exception {
		enter(PUZZLE, "highscore_puzzle", 100);
		solvePuzzle();
		int seconds = number(text("text_timer").getText().toString(), "経過時間：");
		// The pay is 70 per second left of 50, plus 2000. Solving in 10 s gives 40 × 70 + 2000 =
		// 4800.
		assertEquals((50 - seconds) * 70 + 2000, result("highscore_puzzle", 0));
		tap("衣裳部屋に戻る", 3);
		assertEquals("DressRoomScene", scene());
	}

	@Test
	public void dropLandsEightTimesForPointsAndLeadsToAnotherMinigame() throws Exception {
		enter(DROP, "onGame", true, "highscore_drop", 100, "point", 50);
		// Eight taps, 50 px apart from x = 60, with 1.3 s between drops.
		for(int i = 0; i < 8; i++) p.run("tap " + (60 + i * 50) + " 400; wait 1.3");
		result("highscore_drop", 50);
		// The result scene has its own Random, so the dice are fixed again before continuing.
		fixDice(SEARCH);
		tap("ミニゲームを 続ける", 3);
		assertEquals("MinigameScene_search", scene());
	}

	@Test
	public void searchCutsTenBushesForPointsPerFind() throws Exception {
		enter(SEARCH, "onGame", true, "highscore_search", 100);
		boolean[][] hidden = field(p.scene(), "onRemilia");
		Sprite[][] bushes = field(p.scene(), "sp_glass");
		int finds = 0, misses = 0;
		for(int i = 0; i < 6; i++){
			for(int k = 0; k < 6; k++){
				// This cuts exactly three bushes hiding Remilia and seven empty ones, ten in all,
				// for 3300.
				if(hidden[i][k] ? finds < 3 : misses < 7){
					if(hidden[i][k]) finds++; else misses++;
					tapOn(bushes[i][k]);
				}
			}
		}
		assertEquals(3 * 900 + 3 * 200, result("highscore_search", 0));
		tap("衣裳部屋に戻る", 3);
		assertEquals("DressRoomScene", scene());
	}

	@Test
	public void inputRoundEndsOnAMissAndScoresTheHits() throws Exception {
		enter(INPUT, "onGame", true, "highscore_input", 100);
		AnimatedSprite[] cards = field(p.scene(), "sp_cards");
		p.run("wait 1");
		for(int round = 0; round < 2; round++){
			ArrayList<AnimatedSprite> right = new ArrayList<AnimatedSprite>(), wrong = new ArrayList<AnimatedSprite>();
			// User data 1 marks the eight cards to touch in each round.
			for(AnimatedSprite c : cards) ((Integer) c.getUserData() == 1 ? right : wrong).add(c);
			assertEquals(8, right.size());
			p.run("wait 4");
			if(round == 0){
				// The first round touches every right card. The second touches a wrong one, which
				// ends the game with 8 × 200 = 1600.
				for(AnimatedSprite c : right) tapOn(c);
				p.run("wait 1.2");
			}else{
				tapOn(wrong.get(0));
			}
		}
		assertEquals(8 * 200, result("highscore_input", 0));
	}

	@Test
	public void scoresKeepTheirBounds() throws Exception {
		// The puzzle pays 2000 at least, however long it takes, and a flat 800 on giving up.
		enter(PUZZLE, "highscore_puzzle", 100);
		// After 60 s the time term would go below zero, so only the 2000 floor is paid.
		p.run("wait 60");
		solvePuzzle();
		assertEquals(2000, result("highscore_puzzle", 0));
		fixDice(PUZZLE);
		tap("ミニゲームを 続ける", 3);
		p.run("wait 1.5");
		tap("スタート", 0.5f);
		p.run("tap 240 400");
		tap("ギブアップ…", 0.1f);
		p.run("wait 3");
		assertEquals(800, number(text("text_result").getText().toString(), "獲得ポイント："));
		assertEquals(2800, p.ma.pd.point);
		// The give-up's 800 adds to the points (2000 + 800 = 2800) but is below the high score,
		// which stays 2000.
		assertEquals(2000, prefs().getInt("highscore_puzzle", 0));
	}
}
