/*
 * Shows a black loading screen with a door image and a bouncing label while a worker thread loads
 * data and the next scene's resources, then switches the engine to that scene. setLoadingProcess
 * arms a repeating timer: its first tick starts the worker and later ticks poll it. The worker and
 * timer share tbs and shutdown, and a failure stops polling without any switch.
 */
package miroTo;

import android.util.Log;
import android.view.KeyEvent;

import isy.remilia.dressup.mld.DressRoomScene;
import isy.remilia.dressup.mld.TitleScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class LoadingScene extends BaseScene{

	// ===========================================================
	// Fields
	// ===========================================================
	private Sprite sp_load;
	private Sprite sp_load_text;
	/**
	 * Read by reset: true shows both sprites, false leaves the screen plain black.
	 */
	private boolean doAnimation;
	/**
	 * Set by the worker when any load step throws; the next timer tick then stops polling.
	 */
	private boolean shutdown;
	/**
	 * Scene the worker builds when no target is given; stays null otherwise, which is how the
	 * switch step tells the two cases apart.
	 */
	BaseScene tbs;
	
	public LoadingScene(MultiSceneActivity a) {
		super(a);
		this.setBackground(new Background(0,0,0));
		this.sp_load = this.getSprite(this.LoadTextureRegion("common/sp_load_door"));
		this.sp_load.setPosition(0, 0);
		this.attachChild(this.sp_load);
		
		// Attached after the door so it draws above it; the position matches the jump modifier set
		// in reset.
		this.sp_load_text = this.getSprite(this.LoadTextureRegion("common/sp_text_loading"));
		this.sp_load_text.setPosition(250, 700);
		this.attachChild(this.sp_load_text);
	}
	
	@Override
	public void reset(){
		// Clearing first keeps repeated reset calls from stacking loops; the label then jumps in
		// place at (250, 700), 10 units high every 0.6 s.
		this.sp_load_text.clearEntityModifiers();
		this.sp_load_text.registerEntityModifier(new LoopEntityModifier(new JumpModifier(0.6f, 250, 250, 700, 700, 10)));

		if(!this.doAnimation){
			setAnimationNotVisibled();
		}else{
			setAnimationVisibled();
		}
	}

	public void setAnimationNotVisibled(){
		sp_load.setVisible(false);
		sp_load_text.setVisible(false);
	}
	public void setAnimationVisibled(){
		sp_load.setVisible(true);
		sp_load_text.setVisible(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
		if(pKeyEvent.getAction()==KeyEvent.ACTION_DOWN){
			// Only the key-down half of a back press finishes the game, so one press triggers it
			// once; the event is still reported as unhandled.
			if(pKeyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK){
				this.ma.GameFinish();
			}
		}
	    return false;
	}

	@Override
	public void LoadResource() {
	}

	@Override
	public void prepare() {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}

	@Override
	public void plusLoadContents() {	
	}

	@Override
	public void plusEndSceneRelease() {
	}
	
	public void setLoadingProcess(final BaseScene bs, boolean doAnimation){
		this.shutdown = false;
		// Cleared so a scene built by an earlier load is never switched to.
		tbs = null;
		//广告调用
		if(gd.callingIntAD){
			gd.callingIntAD = false;
			this.ma.intAd_call();
		}

		// Must be stored before reset, which reads it to set sprite visibility.
		this.doAnimation = doAnimation;
		reset();
		// Repeats every 0.2 s on the update thread until one of its branches unregisters it.
		registerUpdateHandler(new TimerHandler(0.2f,true, new ITimerCallback() {
			private ILoadingProcess										mLoadingProcess;
			private Thread												mLoadingThread;
			{
				this.mLoadingProcess = new ILoadingProcess() {

					@Override
					public void loadingProcess(MultiSceneActivity ma) {
					}

					@Override
					public void onLoadFinish(MultiSceneActivity ma) {
						Log.d("ae", "LoadScene:end");
					}
				};
			}

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if(ma.getEngine()!=null && this.mLoadingProcess!=null){

					// The first tick starts the worker; each later tick finds it set and checks
					// whether it has ended.
					if(this.mLoadingThread==null){
						this.mLoadingThread = new Thread(){
							@Override
							public void run() {
								// Base data loads once per process; if any step throws,
								// baseDataLoaded stays false so the next load tries again, and
								// shutdown ends this one.
								if(!ma.baseDataLoaded){
									try {
										gd.LoadData();
										gd.extraLoading(ma,LoadingScene.this);
										SPUtil.getInstance(ma).load_all(pd);
										gd.setVol_se();
										gd.bmc.loadBGM(MUSICS.MAIN);

										ma.baseDataLoaded = true;
										if(pd.firsttime){
											pd.firsttime = false;
											SPUtil.getInstance(ma).save_common(pd.firsttime, "firsttime");
										}

										ma.setDebug();
										
										Log.d("ae", "///LoadScene:gd LoadData success");
									} catch (Exception e1) {
										e1.printStackTrace();
										shutdown = true;
										Log.d("ae", "///LoadScene:gd LoadData failed");
									}
								}

								//scene指定がない場合、ゲーム状態に応じたsceneを読み込む
								if(bs==null){
									if(pd.onGame){
										tbs = new DressRoomScene(ma);
									}else{
										tbs = new TitleScene(ma);
									}
									
									try {
										tbs.LoadResource();
										Log.d("ae", "///LoadScene:success");
									}catch (Exception e) {
										e.printStackTrace();
										Log.d("ae", "///LoadScene:failed");
										shutdown = true;
									}
								}else{
									try {
										bs.LoadResource();
										Log.d("ae", "///LoadScene:success");
									} catch (Exception e) {
										e.printStackTrace();
										Log.d("ae", "///LoadScene:failed");
										shutdown = true;
									}
								}

								Log.d("ae", "LoadScene:start");
							}
						};
						this.mLoadingThread.start();
					}else{
						// Switches only after the worker has ended without failure; prepare and
						// setScene run here on the update thread, not in the worker.
						if(!this.mLoadingThread.isAlive()&&!shutdown){
							/* Tell the LoadingProcess that it has finished. */
							this.mLoadingProcess.onLoadFinish(ma);
							this.mLoadingProcess = null;
							this.mLoadingThread = null;
							LoadingScene.this.unregisterUpdateHandler(pTimerHandler);
							Log.d("ae", "///LoadScene:threadStop");
							
							// ************** Scene Switching *******************************
							if(LoadingScene.this.tbs!=null){
								LoadingScene.this.tbs.prepare();
								LoadingScene.this.ma.getEngine().setScene(LoadingScene.this.tbs);
							}else{
								bs.prepare();
								LoadingScene.this.ma.getEngine().setScene(bs);
							}
						}
						// On failure polling stops and the loading screen stays shown, since no
						// scene switch is made.
						if(shutdown){
							this.mLoadingProcess = null;
							this.mLoadingThread = null;
							LoadingScene.this.unregisterUpdateHandler(pTimerHandler);
							Log.d("ae", "///LoadScene:Dead End");
						}
					}
				}

					
			}

			private ITimerCallback setLoadingProcess(final ILoadingProcess pLoadingProcess) {
				this.mLoadingProcess = pLoadingProcess;
				return this;
			}
		}));
	}
}
