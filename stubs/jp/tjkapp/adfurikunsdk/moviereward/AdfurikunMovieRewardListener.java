/* Stand-in for the Adfurikun movie-reward ad SDK, which no reachable registry serves: the listener the game's activity uses. */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
	/** The video was watched to its end: the reward is due. */
	public void onFinishedPlaying();
}
