/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

public class Scene extends Entity {
	/**
	 * Starts null, unlike AndEngine's black default.
	 */
	private Background mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Background getBackground() { return this.mBackground; }
	public void setBackground(final Background pBackground) { this.mBackground = pBackground; }
	public IOnSceneTouchListener getOnSceneTouchListener() { return this.mOnSceneTouchListener; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { this.mOnSceneTouchListener = pListener; }
}
