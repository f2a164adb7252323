package isy.remilia.dressup.mld;

import miroTo.BaseScene;
import miroTo.LoadingScene;
import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

import android.util.Log;
import android.view.KeyEvent;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

/**
 * The game's activity: a portrait 480x800 camera; the first scene is the LoadingScene, which loads
 * the base data once and opens TitleScene, or DressRoomScene when the saved onGame is set.
 */
public class MainActivity extends MultiSceneActivity {

	//動画リワードのアプリID
	private static final String MOVIE_APPID = "";

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera stays at 480x800; Play.touch scales taps by CAMERA_WIDTH and CAMERA_HEIGHT,
		// so scene coordinates in the step lists depend on these two numbers.
		CAMERA_WIDTH = 480;
		CAMERA_HEIGHT = 800;
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	protected Scene onCreateScene() {
		// BaseScene's constructor copies pd and gd, so both exist before the first scene.
		pd = new PlayerData(this);
		gd = new GameData(this);

		// Videos load only when the player enabled them before this start (the dress room asks
		// for a restart).
		if(SPUtil.getInstance(this).get_load_useReward()){
			amrd = new AdfurikunMovieReward(MOVIE_APPID, this);
			amrd.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardListener() {
				@Override
				public void onFinishedPlaying() {
					// plusPoint saves the new total at once, so the reward survives even if the
					// game is closed right after the video.
					pd.plusPoint(gd.getMoviePoint());
					gd.gotReward = true;
				}
			});
		}

		loadscene = new LoadingScene(this);
		CallLoadingScene(null, true);
		return loadscene;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.rendersurfaceview;
	}

	/**
	 * Keys go to the current scene; the scenes end the game on the back key themselves, so back is
	 * not handed on.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		((BaseScene) getEngine().getScene()).dispatchKeyEvent(event);
		// Back returns true without reaching super, so the system never finishes the activity on
		// its own; the scene decides.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pause step stops the BGM and resume must start it again;
		// bgmFollowsTheAppAndProgressSurvivesARestart checks both.
		gd.bmc.restartBGM();
	}

	/**
	 * Left any other way than GameFinish, the game saves onGame so the next start returns to the
	 * dress room.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		gd.bmc.pauseBGM();
		// After the back key, isFinishing is true and onGame is left as the scene saved it; a home
		// press or another app saves true.
		if(!isFinishing()){
			pd.onGame = true;
			SPUtil.getInstance(this).save_common(pd.onGame, "onGame");
		}
	}

	@Override
	public void intAd_call() {
		Log.d("ae", "intAd_call");
	}

	@Override
	public void setDebug() {
		Log.d("ae", "setDebug: release build");
	}

	@Override
	public void backToInitial() {
	}

	@Override
	public void Ad_call() {
		Log.d("ae", "Ad_call");
	}

	@Override
	public void Ad_stop() {
		Log.d("ae", "Ad_stop");
	}

	@Override
	public void Wall_call() {
		Log.d("ae", "Wall_call");
	}

	@Override
	public void ADmob_call() {
		Log.d("ae", "ADmob_call");
	}

	@Override
	public void ADmob_stop() {
		Log.d("ae", "ADmob_stop");
	}
}
