/*
 * Base activity for the game: it holds the camera size, player and game data, load state and the
 * single loading scene, and declares ad and debug hooks for subclasses.
 */
package miroTo;

import android.util.Log;
import android.widget.Toast;

import isy.remilia.dressup.mld.GameData;
import isy.remilia.dressup.mld.PlayerData;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {

	public int CAMERA_WIDTH;
	public int CAMERA_HEIGHT;
	public BoundCamera camera;
	public PlayerData pd;
	public GameData gd;
	public AdfurikunMovieReward amrd;
	/**
	 * Set true by the loading scene after its base data load succeeds, so later loads skip that
	 * step.
	 */
	public boolean baseDataLoaded;
	public LoadingScene loadscene;

	@Override
	protected void onCreateResources() {
	}

	public void GameFinish(){
		// Saved as false before finishing, so after a restart the loading scene picks the title
		// scene over the dress room.
		this.pd.onGame = false;
		SPUtil.getInstance(this).save_common(pd.onGame, "onGame");
		Log.d("ae","correctly finish");
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
		System.gc();
	}

	public void CallLoadingScene(BaseScene nextscene, boolean doAnimation){
		// Arms the loading scene before showing it; a null nextscene lets it choose the scene
		// itself.
		this.loadscene.setLoadingProcess(nextscene,doAnimation);
		this.getEngine().setScene(this.loadscene);
	}

	public void callToast(final String s){
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MultiSceneActivity.this, s, Toast.LENGTH_SHORT).show();
			}			
		});
	}

	abstract public void intAd_call();

	abstract public void setDebug();

	abstract public void backToInitial();

	abstract public void Ad_call();

	abstract public void Ad_stop();

	abstract public void Wall_call();

	abstract public void ADmob_call();

	abstract public void ADmob_stop();
}
