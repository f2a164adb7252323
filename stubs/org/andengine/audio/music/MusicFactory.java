/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	/** Throws for a missing asset, as on a phone. */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
