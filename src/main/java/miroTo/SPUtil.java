/*
 * Wraps one SharedPreferences file as a process-wide singleton: save_common writes a single boxed
 * value under a key, and the load methods copy stored values into a PlayerData, filling defaults
 * for absent keys. load_all runs the system, ad counter, base and game loads in that order. All
 * instances share the static settings and editor.
 */
package miroTo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import isy.remilia.dressup.mld.GameData;
import isy.remilia.dressup.mld.PlayerData;

public class SPUtil {
	private static SPUtil instance;
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	int dummy;
	
	/**
	 * Synchronized lazy creation; only the first caller's context opens the file, later contexts
	 * are ignored.
	 */
	public static synchronized SPUtil getInstance(final Context context){
		if(instance == null){
			instance = new SPUtil(context);
		}
		return instance;
	}
	
	private SPUtil(final Context context){
		settings = context.getSharedPreferences("SPRDATA", Context.MODE_PRIVATE);
		editor = settings.edit();
		dummy = 0;
	}

	/**
	 * Picks the put method by the exact runtime class of val; any other type, say a Double, is
	 * logged and not written, and apply still runs asynchronously.
	 */
	public void save_common(final Object val , String key_name){
		//判斷適合哪個類的屬性
		if(val.getClass() == Integer.class){
			editor.putInt(key_name, (Integer)val);
		}else if(val.getClass() == Float.class){
			editor.putFloat(key_name, (Float)val);
		}else if(val.getClass() == Boolean.class){
			editor.putBoolean(key_name, (Boolean)val);
		}else if(val.getClass() == Long.class){
			editor.putLong(key_name, (Long)val);
		}else if(val.getClass() == String.class){
			editor.putString(key_name, (String)val);
		}
		else{
			Log.d("ae","/////ERROR!!!//////\n" +
					"Cant save this type:"+
			val.getClass());
		}
		editor.apply();
	}

	public void save_all(final PlayerData pd){
		this.save_intadc(pd);
	}

	public void load_all(final PlayerData pd){
		this.load_system(pd);
		this.load_intadc(pd);
		this.load_base(pd);
		this.load_game(pd);
	}

	public void load(){

	}


	/**
	 * Logs the entry count, then each key with its value.
	 */
	public void checkAll(){
		Log.d("ae", "sps:"+settings.getAll().size());
		for(String key : settings.getAll().keySet()){
			Log.d("ae", key+" => "+settings.getAll().get(key));
		}
	}
	
	public void load_base(final PlayerData pd){
		String key;
		key = "isOpeningEnd";
		pd.isOpeningEnd = settings.getBoolean(key, false);
		
		key = "exMusicLoop";
		pd.exMusicLoop = settings.getBoolean(key, false);
	}

	


	private void load_game(final PlayerData pd) {
		String key;
		//积分
		key = "point";
		pd.point = this.settings.getInt(key, 0);
		//拼图最高点
		key = "highscore_puzzle";
		pd.highscore_puzzle = this.settings.getInt(key, 0);
		//搜索最高点
		key = "highscore_search";
		pd.highscore_search = this.settings.getInt(key, 0);
		//掉落最高点
		key = "highscore_drop";
		pd.highscore_drop= this.settings.getInt(key, 0);
		//输入最高点
		key = "highscore_input";
		pd.highscore_input= this.settings.getInt(key, 0);
		
		// Reads openCordinate with the same index, so it needs at least as many slots as
		// achieveCordinate.
		for(int i=0;i<pd.achieveCordinate.length;i++){
			key = "achieveCordinate_"+i;
			pd.achieveCordinate[i] = this.settings.getBoolean(key, false);
			
			key = "openCordinate_"+i;
			pd.openCordinate[i] = this.settings.getBoolean(key, false);
		}
		
		for(int i=0;i<pd.haveface.length;i++){
			key = "haveface_"+i;
			if(i==0){
				pd.haveface[i] = this.settings.getBoolean(key, true);
			}else{
				pd.haveface[i] = this.settings.getBoolean(key, false);
			}
		}
		//haveDress
		for(int i=0;i<3;i++){
			// Assumes haveDress has at least three rows; keys take the form haveDress_1_5.
			for(int k=0;k<pd.haveDress[i].length;k++){
				key = "haveDress_"+i+"_"+k;

				//初回だけ見て最初の４つは手に入れていることにする。
				if(k<4){
					pd.haveDress[i][k] = this.settings.getBoolean(key, true);
				}else{
					pd.haveDress[i][k] = this.settings.getBoolean(key, false);
				}
			}
		}
		//equiped
		for(int i=0;i<3;i++){
			// Absent keys default to the slot's own index for the first four, so equiped_2_3 reads
			// 3, and to -1 beyond that, so equiped_2_5 reads -1.
			for(int k=0;k<pd.equiped[i].length;k++){
				key = "equiped_"+i+"_"+k;

				//初回は最初の４つを装備していることにする。
				if(k<4){
					pd.equiped[i][k] = this.settings.getInt(key, k);
				}else{
					pd.equiped[i][k] = this.settings.getInt(key, -1);
				}
			}
		}

		//权限
		key = "adminCombo";
		pd.adminCombo = this.settings.getBoolean(key, false);

		//reelspeed
		key = "reelspd";
		pd.reelspd = this.settings.getInt(key, 1);

	}

	public boolean get_load_useReward(){
		String key;
		key = "useReward";
		return this.settings.getBoolean(key, false);
	}

	public void load_selEX(final GameData gd){	
	}

	public void load_system(final PlayerData pd){
		String key;
		key = "vol_se";
		// Defaults when unset: sound effects 3, music 2, and firsttime true so a fresh install
		// counts as a first run.
		pd.vol_se = this.settings.getInt(key,3);
		key = "vol_bgm";
		pd.vol_bgm = this.settings.getInt(key,2);
		key = "onGame";
		pd.onGame = this.settings.getBoolean(key, false);

		key = "firsttime";
		pd.firsttime = this.settings.getBoolean(key, true);
		key = "useReward";
		pd.useReward = this.settings.getBoolean(key, false);
	}

	public void save_intadc(final PlayerData pd){
		String key;
		key = "intAD";
		this.editor.putInt(key, pd.intAD);
		// commit writes synchronously, unlike the apply used by save_common.
		this.editor.commit();
	}

	public void load_intadc(final PlayerData pd){
		String key;
		key = "intAD";
		pd.intAD = this.settings.getInt(key, 0);
	}

	public void reset(){
		// Removes every key in the file, so the next loads return all defaults.
		this.editor.clear().commit();
	}
}
