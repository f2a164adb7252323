/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** The layer the camera holds above the scene; it is updated every frame with it. */
public class HUD extends Scene {
}
