/* Stand-in for the Adfurikun movie-reward ad SDK, which no reachable registry serves: no ad network is reached; a video counts as played to its end as soon as it is asked for. */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward {
	private final String mAppId;
	private final Activity mActivity;
	private AdfurikunMovieRewardListener mListener;

	public AdfurikunMovieReward(final String pAppId, final Activity pActivity) {
		this.mAppId = pAppId;
		this.mActivity = pActivity;
	}

	public void setAdfurikunMovieRewardListener(final AdfurikunMovieRewardListener pListener) {
		this.mListener = pListener;
	}

	/** A video is ready from the start. */
	public boolean isPrepared() {
		return true;
	}

	public void play() {
		if(this.mListener != null) {
			this.mListener.onFinishedPlaying();
		}
	}
}
