/*
 * A plain image button for a BaseScene: checkTouch pulses it and stores it in sc.lastbt, and
 * checkRelease is true only while the hit test passes and this same button is sc.lastbt. The int
 * overloads pass adj through to Col.hitcheck.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BTsprite extends Sprite{
	private BaseScene sc;
	public BTsprite(float pX, float pY, ITextureRegion pTextureRegion,
			BaseScene psc) {
		super(pX, pY, pTextureRegion, psc.ma.getVertexBufferObjectManager());
		sc=psc;
	}

	public void touch(){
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
		}else return false;
	}
	
	public boolean checkTouch(int adj){
		
		if(Col.hitcheck(sc, this,adj) && this.isVisible() && this.hasParent()){
			touch();
			sc.lastbt=this;
			return true;
		}else return false;
	}
	
	
	//親あり
	public boolean checkTouch(IEntity parent){
		// Both this button and the given parent must be visible for the press to count.
		if(Col.hitcheck_parent(sc, this, parent) && this.isVisible() && parent.isVisible()){
			touch();
			sc.lastbt=this;
			return true;
		}
		return false;
	}
	
	public boolean checkRelease(){
		// Visibility is not checked again on release; matching sc.lastbt is what ties the release
		// to an earlier press.
		return Col.hitcheck(sc, this) && sc.lastbt==this ;
	}
	
	public boolean checkRelease(int adj){
		return Col.hitcheck(sc, this,adj) && sc.lastbt==this ;
	}
	
	
	public boolean checkRelease(IEntity parent){
		return Col.hitcheck_parent(sc, this, parent) && sc.lastbt==this;
	}
	
	
	
	
}
