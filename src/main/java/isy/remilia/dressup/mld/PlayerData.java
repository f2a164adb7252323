package isy.remilia.dressup.mld;

import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

/**
 * The player's progress. SPUtil.load_all fills it after GameData has sized the arrays from the
 * CSVs; points and combo flags are saved here as they change, under the keys SPUtil loads.
 */
public class PlayerData {
	private MultiSceneActivity ma;

	public int point;
	public int highscore_puzzle;
	public int highscore_search;
	public int highscore_drop;
	public int highscore_input;
	/**
	 * Empty until the set*Max calls size them; indexing before that throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean[] achieveCordinate = new boolean[0];
	public boolean[] openCordinate = new boolean[0];
	public boolean[] haveface = new boolean[0];
	public boolean[][] haveDress = new boolean[3][0];
	//部位ごとにスロットへ出す6つ、-1は空き
	public int[][] equiped = new int[3][6];
	public boolean adminCombo;
	public int reelspd;
	public int vol_se;
	public int vol_bgm;
	public boolean onGame;
	public boolean firsttime;
	public boolean useReward;
	public int intAD;
	public boolean isOpeningEnd;
	public boolean exMusicLoop;

	public PlayerData(MultiSceneActivity pma){
		ma = pma;
	}

	/**
	 * Each part gets a new, all-false array, so flags set before this call are lost.
	 */
	public void setPartsMax(int n){
		for(int i = 0; i < haveDress.length; i++){
			haveDress[i] = new boolean[n];
		}
	}

	/**
	 * Both arrays always share length n, so one combo index is valid in either.
	 */
	public void setAchieveCordinateMax(int n){
		achieveCordinate = new boolean[n];
		openCordinate = new boolean[n];
	}

	public void setFacesMax(int n){
		haveface = new boolean[n];
	}

	public void plusPoint(int p){
		// The whole total is saved on every change; minusPoint passes through here, and nothing
		// stops the total going below zero.
		point += p;
		SPUtil.getInstance(ma).save_common(point, "point");
	}

	public void minusPoint(int p){
		plusPoint(-p);
	}

	public void setAchieveCordinate(int i){
		// i must be below the n given to setAchieveCordinateMax.
		achieveCordinate[i] = true;
		SPUtil.getInstance(ma).save_common(achieveCordinate[i], "achieveCordinate_"+i);
	}

	public void setOpenCordinate(int i){
		openCordinate[i] = true;
		SPUtil.getInstance(ma).save_common(openCordinate[i], "openCordinate_"+i);
	}

	/**
	 * Seconds a reel panel takes per 140 px row: reelspd 0 (slow) 0.15, 1 (normal) 0.1, 2 (fast)
	 * 0.06.
	 */
	public float getReelSpeed(){
		// Any value other than 0 or 1 falls through to the fast speed.
		return (reelspd == 0) ? 0.15f
				:(reelspd == 1) ? 0.1f
				:0.06f;
	}
}
