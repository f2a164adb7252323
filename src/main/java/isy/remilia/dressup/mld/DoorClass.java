/*
 * Plays a door transition on the scene's HUD using a full-screen black rectangle and a door
 * sprite, created hidden with z-index 999 and 1000. set_open starts opaque and fades the black
 * layer out while the door grows from scale 1 to 5. set_close does the reverse, fading the black
 * layer in while the door shrinks from 5 to 1. The caller's listener is attached to the door's
 * scale modifier, so it is told when the door animation ends.
 */
package isy.remilia.dressup.mld;

import miroTo.BaseScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class DoorClass {
	
	private Rectangle rect_black;
	private Sprite sp_door;
	
	public DoorClass(BaseScene bs){
		rect_black = new Rectangle(0, 0, 480, 800, bs.ma.getVertexBufferObjectManager());
		// Centres the 480x800 rectangle on (240, 400): 240 - 240 = 0 and 400 - 400 = 0, so it
		// lands at (0, 0) and covers the screen.
		rect_black.setPosition(240f - rect_black.getWidth() / 2f, 400f - rect_black.getHeight() / 2f);
		rect_black.setColor(0, 0, 0);
		rect_black.setAlpha(0);
		rect_black.setVisible(false);
		rect_black.setZIndex(999);
		bs.myhud.attachChild(rect_black);
		
		sp_door = bs.getSprite(bs.gd.tx_door);
		sp_door.setPosition(0, 0);
		sp_door.setVisible(false);
		sp_door.setZIndex(1000);
		bs.myhud.attachChild(sp_door);
	}
	
	public void set_open(IEntityModifier.IEntityModifierListener iml){
		// Removes a fade still running from an earlier call, so it can't fight the new one over
		// the alpha value.
		rect_black.clearEntityModifiers();
		rect_black.setAlpha(1f);
		rect_black.setVisible(true);
		sp_door.setScale(1f);
		sp_door.setVisible(true);
		
		float time = 0.8f;
		// Once the black layer is fully transparent, its listener hides it so it no longer covers
		// the scene.
		rect_black.registerEntityModifier(new AlphaModifier(time, 1f, 0f, getIML_vis_false()));
		sp_door.registerEntityModifier(new ScaleModifier(time, 1f, 5f, iml));
	}
	
	public void set_close(IEntityModifier.IEntityModifierListener iml){
		rect_black.clearEntityModifiers();
		rect_black.setAlpha(0f);
		rect_black.setVisible(true);
		sp_door.setScale(5f);
		sp_door.setVisible(true);
		
		float time = 0.6f;
		// No listener here, so the black layer stays visible and opaque after closing until
		// set_open fades it again.
		rect_black.registerEntityModifier(new AlphaModifier(time, 0f, 1f));
		sp_door.registerEntityModifier(new ScaleModifier(time, 5f, 1f, iml));
	}
	
	public IEntityModifier.IEntityModifierListener getIML_vis_false(){
		return new IEntityModifier.IEntityModifierListener(){
        	
        	@Override
        	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        		
        	}
        	
        	@Override
        	public void onModifierFinished(IModifier<IEntity> pModifier,
        			IEntity pItem) {
        		pItem.setVisible(false);
        		
        	}
        };
	}

}
