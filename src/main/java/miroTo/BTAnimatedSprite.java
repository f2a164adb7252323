/*
 * An animated tile button for a BaseScene: checkTouch pulses it and stores it in sc.lastbt, and
 * checkRelease succeeds only while that same button is still sc.lastbt. A press must therefore be
 * checked before a release can count.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class BTAnimatedSprite extends AnimatedSprite{
	private BaseScene sc;
	public BTAnimatedSprite(float pX, float pY, ITiledTextureRegion pTextureRegion,
			BaseScene psc) {
		super(pX, pY, pTextureRegion, psc.ma.getVertexBufferObjectManager());
		sc=psc;
	}
	
	
	public void touch(){
		// Clearing first restarts the 0.2 s pulse from scale 0.8 to 1.0 on every tap instead of
		// stacking modifiers.
		this.clearEntityModifiers();
		this.registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1.0f));
	}
	
	public void scReset(){
		this.clearEntityModifiers();
		this.reset();
	}
	
	//親なし
	public boolean checkTouch(){
		if(Col.hitcheck(sc, this) && this.isVisible() && this.hasParent()){
			touch();
			sc.lastbt=this;
			return true;
		}
		return false;
	}
	
	//親あり
	public boolean checkTouch(IEntity parent){
		if(Col.hitcheck_parent(sc, this, parent) && this.isVisible() && parent.isVisible()){
			touch();
			sc.lastbt=this;
			return true;
		}
		return false;
	}
	
	public boolean checkRelease(){
		return Col.hitcheck(sc, this) && sc.lastbt==this ;
	}
	
	public boolean checkRelease(IEntity parent){
		return Col.hitcheck_parent(sc, this, parent) && sc.lastbt==this;
	}
	

	
	
}
