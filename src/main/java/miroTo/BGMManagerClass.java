/*
 * Plays, pauses, resumes, re-volumes and stops looping background music for the activity ma, in
 * one of two modes chosen by ma.pd.exMusicLoop. In the normal mode loadBGM fills bgms with one
 * Music per MUSICS key, and the other methods walk every enum value against that map. In the extra
 * mode nothing is loaded into bgms, and a single MediaPlayer streams the asset instead. pauseBGM
 * records the playing track in onPauseBGM so restartBGM can resume it. stopBGM releases
 * everything, so loadBGM must run again before the Music path can play.
 */
package miroTo;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;

public class BGMManagerClass {
	public MultiSceneActivity ma;
	public HashMap<MUSICS,Music> bgms; 
	/**
	 * Track paused last by pauseBGM or pauseMediaPlayer; restartBGM reads it and then clears it,
	 * and null means there is nothing to resume.
	 */
	private MUSICS onPauseBGM;
	// Special playback mode (pd.exMusicLoop): the BGM plays through a MediaPlayer instead of a Music.
	public MediaPlayer mp;
	/**
	 * Track the current MediaPlayer was opened with; pauseMediaPlayer copies it into onPauseBGM.
	 */
	private MUSICS mpBGM;
	
	public BGMManagerClass(MultiSceneActivity pma){
		ma=pma;
		bgms = new HashMap<MUSICS,Music>();
		onPauseBGM=null;
	}
	
	public void playBGM(MUSICS ms){
		Music m = bgms.get(ms);
		if (m!=null){
			// A track that is already playing is left as it is rather than restarted; otherwise it
			// starts from the beginning and loops.
			if(m.isPlaying()) return;
			m.setVolume(ma.gd.getVolume(ma.pd.vol_bgm));
			m.seekTo(0);
			m.setLooping(true);
			m.play();
		}
		// Called in both modes; playMediaPlayer returns at once unless exMusicLoop is set, and if
		// mp already exists it resumes that player whatever ms is.
		playMediaPlayer(ms);
	}
	
	public void pauseBGM(){
		try{
		if(bgms!=null){
			//bgmの存在を一応フィルター。
			if(bgms.size()>0)
				for(int i=0;i<MUSICS.values().length;i++){
					Music m = bgms.get(MUSICS.values()[i]);
					if (m!=null&&!m.isReleased()&&m.isPlaying()) {
						m.pause();
						// If several Music are playing, onPauseBGM ends as the one with the
						// highest enum ordinal.
						onPauseBGM=MUSICS.values()[i];
					}
				}
		}
		
		pauseMediaPlayer();
		}catch(Exception e){
			e.printStackTrace();
			Print.print("BGMmanager:pauseMusic error");
		}
	}
	
	public void stopBGM(){
		try{
		if(bgms!=null){
			//bgmの存在を一応フィルター
			if(bgms.size()>0)	
				for(int i=0;i<MUSICS.values().length;i++){
					Music m = bgms.get(MUSICS.values()[i]);
					if (m!=null&&!m.isReleased()) {
						m.stop(); 
						m.release();
						// The loop runs over the enum values, not over the map, so removing
						// entries here does not disturb the iteration; a removed track must be
						// loaded again with loadBGM.
						bgms.remove(MUSICS.values()[i]);
					}
				}
		}
		
		releaseMediaPlayer();
		}catch(Exception e){
			e.printStackTrace();
			Print.print("BGMmanager:stopBGM error");
		}
	}
	
	public void restartBGM(){
		try{
		if(onPauseBGM==null){
			Print.print("restartBGM onPauseBGM:"+onPauseBGM);
			return;
		}else{
			if(bgms!=null){
				if(bgms.size()>0){
					Music m = bgms.get(onPauseBGM);
					if(m!=null&&!m.isReleased()&&!m.isPlaying()){
						m.play();					
					}
				}
			}
			playMediaPlayer(onPauseBGM);
			onPauseBGM=null;
		}
		}catch(Exception e){
			e.printStackTrace();
			Print.print("BGMmanager:restartBGM error");
		}
	}
	
	public void setVol_BGM(){
		try{
		if(bgms!=null){
			if(bgms.size()>0)
				for(int i=0;i<MUSICS.values().length;i++){
					Music m = bgms.get(MUSICS.values()[i]);
					// Only Music that is currently playing takes the new volume here.
					if (m!=null&&!m.isReleased()&&m.isPlaying())
						m.setVolume(ma.gd.getVolume(ma.pd.vol_bgm));
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			Print.print("BGMmanager:setVol_BGM error");
		}
	}
	
	public void loadBGM(MUSICS music){
		try{
			if(!isExtra())
				bgms.put(music, MusicFactory.createMusicFromAsset(ma.getMusicManager(),ma,music.getName()+".ogg"));
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void releaseMediaPlayer(){
		Print.print("Print:releaseMediaPlayer");
		if(!isExtra()) {
			
		}
		if(mp != null){
			mp.stop();
			mp.release();
			// Clearing mp makes the next playMediaPlayer open the asset again.
			mp = null;
		}
	}
	
	public void pauseMediaPlayer(){
		Print.print("Print:pauseMediaPlayer");
		if(mp != null && mp.isPlaying()){
			mp.pause();
			onPauseBGM = mpBGM;
		}
	}
	
	public void playMediaPlayer(MUSICS ms) {
		if(!isExtra()) return;
		try{
			if(mp == null){
				// The player is prepared synchronously from the asset ms.getName()+".ogg", and the
				// descriptor is closed once its range has been handed to setDataSource.
				AssetFileDescriptor afd = ma.getAssets().openFd(ms.getName()+".ogg");
				mp = new MediaPlayer();
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mp.setLooping(true);
				mp.prepare();
				mpBGM = ms;
			}
			mp.setVolume(ma.gd.getVolume(ma.pd.vol_bgm), ma.gd.getVolume(ma.pd.vol_bgm));
			mp.start();
		}catch(Exception e){
			e.printStackTrace();
			Print.print("BGMmanager:playMediaPlayer error");
		}
	}
	
	private boolean isExtra() {
		return ma.pd.exMusicLoop;
	}
	

}
