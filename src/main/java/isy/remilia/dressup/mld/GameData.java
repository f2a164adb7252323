/*
 * Loads and holds the game's shared resources: three fonts, sound effects stored by SOUNDS
 * ordinal, and clothing, combination and face tables read from CSV assets. The constructor only
 * creates empty containers; LoadData fills them, then passes the table sizes to ma.pd.
 * extraLoading separately loads the door texture through a scene. Other code reads the public
 * lists, plays sounds with pse, sets their volume with setVol_se and getVolume, and finds
 * combinations with getComboNum.
 */
package isy.remilia.dressup.mld;

import miroTo.BGMManagerClass;
import miroTo.BaseScene;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameData {

	private MultiSceneActivity ma;
	public Music bgm;
	public BGMManagerClass bmc;
	public ArrayList<Sound> se;
	public Font font_22;
	public Font font_26;
	public Font font_koku_34;
	/**
	 * Three lists of clothes, one per part.
	 */
	public ArrayList<ClothesBaseData>[] cbd = new ArrayList[3];
	public ArrayList<ComboClass> combodata;
	public ArrayList<ComboClass> combofaileddata;
	public ArrayList<ComboClass> combofailedDrawersdata;
	public ArrayList<String> facedata;
	public boolean callingIntAD;
	public boolean isDemo;
	public boolean gotReward;
	
	public ITextureRegion tx_door;
	public boolean LoadedFirst;
	
	/**
	 * Fonts, sounds and tables stay null or empty until LoadData runs, and tx_door stays null
	 * until extraLoading runs.
	 */
	public GameData(MultiSceneActivity pma){
		ma = pma;
		se = new ArrayList<Sound>();
		bmc = new BGMManagerClass(ma);
		callingIntAD = false;
		isDemo = false;
		gotReward = false;
		for(int i = 0; i < cbd.length; i++){
			cbd[i] = new ArrayList<ClothesBaseData>();
		}
		combodata = new ArrayList<ComboClass>();
		combofaileddata = new ArrayList<ComboClass>();
		combofailedDrawersdata = new ArrayList<ComboClass>();
		facedata = new ArrayList<String>();
		bgm = null;
	}
	
	public void LoadData(){
		Log.d("gd", "sound loading");
		// Each font gets its own 1024x1024 bilinear atlas and is loaded right away, so the readers
		// below can prepare glyphs on it.
		ITexture FontTexture22 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        font_22 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture22, ma.getAssets(), "fonts/keifont.ttf", 22, true, Color.WHITE);
        font_22.load();
        
        ITexture FontTexture26 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        font_26 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture26, ma.getAssets(), "fonts/keifont.ttf", 26, true, Color.WHITE);
        font_26.load();
		
        ITexture FontTexturekoku34 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        font_koku_34 = FontFactory.createFromAsset(ma.getFontManager(), FontTexturekoku34, ma.getAssets(), "fonts/kokumincho.ttf", 34, true, Color.WHITE);
        font_koku_34.load();
        
        // Each sound is tried as .ogg, then as .wav; a sound found in neither keeps its index in se
        // as null, which pse skips.
        for(int i = 0; i <SOUNDS.values().length; i++){
	        try{
	        	Sound so = SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma, "se_" + SOUNDS.values()[i].getName() + ".ogg");
	        	se.add(so);
	        } catch(Exception e) {
	        	e.printStackTrace();
	        	try{
	        		Sound so = SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma, "se_" + SOUNDS.values()[i].getName() + ".wav");
	        		se.add(so);
	        	}catch(Exception e2){
	        		e2.printStackTrace();
	        		Log.d("ae", "cant find this file:" + SOUNDS.values()[i].getName());
	        		se.add(null);
	        	}
	        }
        }
        // The readers run after the fonts load because they prepare letters from the CSV text on
        // font_26 and font_koku_34.
        readClothesBaseData(ma);
        readComboData(ma);
        readComboFailedData(ma);
        readComboFailedDrawersData(ma);
        readFaceData(ma);
        
        // font_22 and font_26 get the standard kana, full-width and ASCII sets; font_koku_34 only
        // gets the clothing names prepared by readClothesBaseData.
        standardLetterpacks(font_22);
        standardLetterpacks(font_26);
        font_26.prepareLetters("戻等隠衣装部屋着服確認買稼試室東方挨拶行時間壇上向出来急会場集早開式終".toCharArray());
        // Uses cbd[0].size(): the rows are dealt out starting at list 0, so list 0 is never
        // smaller than the other two.
        ma.pd.setPartsMax(cbd[0].size());
        // Only the combodata rows count here; the two failed-combination tables are not passed on.
        ma.pd.setAchieveCordinateMax(combodata.size());
        ma.pd.setFacesMax(facedata.size());
        
		LoadedFirst = false;
	}
	
	/**
	 * DoorClass builds its sprite from tx_door, so this needs to run before a DoorClass is
	 * created.
	 */
	public void extraLoading(MultiSceneActivity ma, BaseScene bs){
		tx_door = bs.LoadTextureRegion("common/sp_load_door");
	}
	
	/**
	 * Prepares hiragana, katakana, full-width letters, ASCII letters and digits, and common
	 * punctuation in the given font's texture.
	 */
	private void standardLetterpacks(Font font){
		font.prepareLetters("あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽぁぃぅぇぉゃゅょっ".toCharArray());
		font.prepareLetters("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポーァィゥェォャュョッ".toCharArray());
		font.prepareLetters("ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ".toCharArray());
		font.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.+-*/×「」[]()（）【】☆!?！？…～,、。\\￥:;：；".toCharArray());
	}
	
	// Walks the file's rows but keeps none of the parsed values
	private void readCSVItemData(MultiSceneActivity ma){
    	AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			InputStream stream_in = assets.open("data/foodsData.csv");
			br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			boolean first = true;
			while(( line = br.readLine())!= null){
				StringTokenizer st = new StringTokenizer(line, ",");
				if(first){
					first = false;
					continue;
				}
				st.nextToken();
				Integer.parseInt(st.nextToken());
				st.nextToken();
				st.nextToken().replaceAll("@n", "\n");
			}
			br.close();
		} catch (IOException e) {
			Log.d("gd", "read error");
			e.printStackTrace();
		}
	}
	
	/**
	 * se is indexed by the enum's ordinal; a sound that failed to load is null and plays nothing;
	 * any exception is ignored.
	 */
	public void pse(SOUNDS s){
		try{
			Sound ts = se.get(s.ordinal());
			if(ts != null) ts.play();
		}catch(Exception e){
			
		}
	}
	
	private void readClothesBaseData(MultiSceneActivity ma){
    	AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			InputStream stream_in = assets.open("data/clothesData.csv");
			br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			boolean first = true;
		
			int parts = 0;
			while(( line = br.readLine())!= null){
				// StringTokenizer drops empty fields, so "a,,b" yields only two tokens and later
				// columns shift; a short row throws NoSuchElementException and a bad number throws
				// NumberFormatException, and neither one is caught by the IOException handler.
				StringTokenizer st = new StringTokenizer(line, ",");
				
				// The first line holds column headings and is skipped before any token is read.
				if(first){
					first = false;
					continue;
				}
		
				// Each row is name, alname, set number, price, info, in that order; "@n" in alname
				// and info becomes a newline.
				String pname = st.nextToken();
				String palname = st.nextToken().replaceAll("@n", "\n");
				
				int psetnum = Integer.parseInt(st.nextToken());
				int pprice = Integer.parseInt(st.nextToken());
				String pinfo = st.nextToken().replaceAll("@n", "\n");
				cbd[parts].add(new ClothesBaseData(pname, palname, psetnum, pprice, pinfo));
				// The name's glyphs are prepared on both fonts; alname and info are not prepared
				// here.
				font_26.prepareLetters(pname.toCharArray());
				font_koku_34.prepareLetters(pname.toCharArray());
				// rows cycle through the three part lists in turn
				parts++;
				// Example: 7 data rows go to lists 0,1,2,0,1,2,0, giving sizes 3, 2 and 2.
				if(parts > 2) parts = 0;
			}
		
			br.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void readComboData(MultiSceneActivity ma){
    	AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			InputStream stream_in = assets.open("data/comboData.csv");
			br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			boolean first = true;
		
			while(( line = br.readLine())!= null){
				StringTokenizer st = new StringTokenizer(line, ",");
				
				if(first){
					first = false;
					continue;
				}
		
				String pname = st.nextToken();
				int[] pdress = new int[3];
				for(int i = 0; i < 3; i++){
					pdress[i] = Integer.parseInt(st.nextToken());
				}
				int premilia = Integer.parseInt(st.nextToken());
				int ppoint = Integer.parseInt(st.nextToken());
				String pinfo = st.nextToken().replaceAll("@n", "\n");
				// Only the info text's glyphs are prepared; the title's are not.
				font_26.prepareLetters(pinfo.toCharArray());
				
				combodata.add(new ComboClass(pname, pdress, premilia, ppoint, pinfo));
			}
		
			br.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same row format and parsing as readComboData, but reads comboFailedData.csv into
	 * combofaileddata.
	 */
	private void readComboFailedData(MultiSceneActivity ma){
    	AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			InputStream stream_in = assets.open("data/comboFailedData.csv");
			br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			boolean first = true;
		
			while(( line = br.readLine())!= null){
				StringTokenizer st = new StringTokenizer(line, ",");
				
				if(first){
					first = false;
					continue;
				}
		
				String pname = st.nextToken();
				int[] pdress = new int[3];
				for(int i = 0; i < 3; i++){
					pdress[i] = Integer.parseInt(st.nextToken());
				}
				int premilia = Integer.parseInt(st.nextToken());
				int ppoint = Integer.parseInt(st.nextToken());
				String pinfo = st.nextToken().replaceAll("@n", "\n");
				font_26.prepareLetters(pinfo.toCharArray());
				
				combofaileddata.add(new ComboClass(pname, pdress, premilia, ppoint, pinfo));
			}
		
			br.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same row format and parsing as readComboData, but reads comboFailedDrawersData.csv into
	 * combofailedDrawersdata.
	 */
	private void readComboFailedDrawersData(MultiSceneActivity ma){
    	AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			InputStream stream_in = assets.open("data/comboFailedDrawersData.csv");
			br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			boolean first = true;
		
			while(( line = br.readLine())!= null){
				StringTokenizer st = new StringTokenizer(line, ",");
				
				if(first){
					first = false;
					continue;
				}
		
				String pname = st.nextToken();
				int[] pdress = new int[3];
				for(int i = 0; i < 3; i++){
					pdress[i] = Integer.parseInt(st.nextToken());
				}
				int premilia = Integer.parseInt(st.nextToken());
				int ppoint = Integer.parseInt(st.nextToken());
				String pinfo = st.nextToken().replaceAll("@n", "\n");
				font_26.prepareLetters(pinfo.toCharArray());
				
				combofailedDrawersdata.add(new ComboClass(pname, pdress, premilia, ppoint, pinfo));
			}
		
			br.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first field of each data row is kept; a blank line has no token and throws
	 * NoSuchElementException.
	 */
	private void readFaceData(MultiSceneActivity ma){
    	AssetManager assets = ma.getResources().getAssets();
		BufferedReader br;
		try {
			InputStream stream_in = assets.open("data/faceData.csv");
			br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			String line;
			boolean first = true;
		
			while(( line = br.readLine())!= null){
				StringTokenizer st = new StringTokenizer(line, ",");
				
				if(first){
					first = false;
					continue;
				}
		
				String name = st.nextToken();
				
				facedata.add(name);
			}
		
			br.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the one volume level ma.pd.vol_se to every loaded sound, skipping the null entries
	 * of sounds that failed to load.
	 */
	public void setVol_se(){
		Log.d("ae", "gd:sesize:"+ se.size());
		for(int i = 0; i < se.size(); i++){
			if(se.get(i) != null) se.get(i).setVolume(getVolume(ma.pd.vol_se));
		}
	}
	
	public MultiSceneActivity getma(){
		return ma;
	}
	
	/**
	 * Linear search of combodata only: returns the index of the first entry whose three dress
	 * numbers equal cn[0..2] in order, or -1. For example, cn = {2,0,1} matching entry 5 returns
	 * 5; cn needs at least three entries.
	 */
	public int getComboNum(int[] cn){
		for(int i = 0; i < combodata.size(); i++){
			ComboClass cc = combodata.get(i);
			if(cc.getDress()[0] == cn[0]
				&& cc.getDress()[1] == cn[1]
				&& cc.getDress()[2] == cn[2]){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Maps 0 through 13 to fixed labels; any other value, including negatives, gets the final
	 * label.
	 */
	public String getSeries(int n){
		return (n == 0) ? "いつもの"
				:(n == 1) ? "部屋着"
				:(n == 2) ? "ゴシック"
				:(n == 3) ? "ラフ"
				:(n == 4) ? "体操服"
				:(n == 5) ? "学生"
				:(n == 6) ? "スーツ"
				:(n == 7) ? "幼稚園"
				:(n == 8) ? "サンタ"
				:(n == 9) ? "魔法少女"
				:(n == 10) ? "紅魔メイド"
				:(n == 11) ? "フランドール"
				:(n == 12) ? "博麗の巫女"
				:(n == 13) ? "赤いアホ"
				:"変な奴";
	}
	
	public int getMoviePoint(){
		return 5000;
	}
	public int getFacePoint(){
		return 12000;
	}
	
	/**
	 * Maps a volume step to a level: 0 gives 0 (silent), 1 gives 0.4, 2 gives 0.8, and anything
	 * else, such as 3 or -1, gives full volume 1.
	 */
	public float getVolume(int n){
		return (n == 0) ? 0
				:(n == 1) ? 0.4f
				:(n == 2) ? 0.8f
				:1f;
	}
}
