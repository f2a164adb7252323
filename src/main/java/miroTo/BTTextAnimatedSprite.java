/*
 * An animated button with a Text child placed by pattern: 0 is left-aligned, 1 is centred and 2 is
 * right-aligned, each shifted by offset. setText repositions the label, and centred labels may be
 * squeezed horizontally when scaling is on. Press and release use the sc.lastbt handshake, and
 * setBindColor_Dark greys the button and blocks both checks until setBindColor_Reset.
 */
package miroTo;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;

public class BTTextAnimatedSprite extends AnimatedSprite{
	private BaseScene sc;
	private int pattern;
	private int offset;
	public  Text text;
	private Color defColor;
	private boolean scaling;
	/**
	 * True while the button is darkened; both checkTouch and checkRelease refuse input while it is
	 * set.
	 */
	private boolean cantTouch;
	
	
	public BTTextAnimatedSprite(float pX, float pY, ITiledTextureRegion pTextureRegion,
			BaseScene psc,int ppattern,Font f,int poffset,boolean pscaling) {
		super(pX, pY, pTextureRegion, psc.ma.getVertexBufferObjectManager());
		sc=psc;
		pattern=ppattern;
		offset=poffset;
		// Only patterns 0 and 1 create a Text; 30 is passed here where the other constructor
		// passes its textLength.
		if(pattern==0 )text = sc.getTEXT_L(f,30);
		else if(pattern==1 )text = sc.getTEXT_C(f,30);
		this.attachChild(text);
		defColor=Color.WHITE;
		text.setColor(defColor);
		scaling=pscaling;
		cantTouch=false;
	}	
	
	//サイズ指定型
	public BTTextAnimatedSprite(float pX, float pY, ITiledTextureRegion pTextureRegion,
			BaseScene psc,int ppattern,Font f,int poffset,boolean pscaling,int textLength) {
		super(pX, pY, pTextureRegion, psc.ma.getVertexBufferObjectManager());
		sc=psc;
		pattern=ppattern;
		offset=poffset;
		if(pattern==0 )text = sc.getTEXT_L(f,textLength);
		else if(pattern==1 )text = sc.getTEXT_C(f,textLength);
		this.attachChild(text);
		defColor=Color.WHITE;
		scaling=pscaling;
	}	
	
	public void setText(String s){
		text.setText(s);
		setTposition();	
	}
	
	public String getText(){
		return (String) text.getText();
	}
	
	public void setTposition(){
		//左寄せ
		if(pattern==0)text.setPosition(10+offset, this.getHeight()/2-text.getHeight()/2);
		//中央
		else if(pattern==1){
			// Example: a 200x60 sprite with 100x20 text puts the text at (50, 20+offset). Scale is
			// reset to 1 first so a shorter new string is not left squeezed by an earlier fit.
			text.setPosition(this.getWidth()/2-text.getWidth()/2,this.getHeight()/2-text.getHeight()/2+offset);
			text.setScale(1.0f);
			setScaling();
		}
		//右寄せ
		else if(pattern==2)text.setPosition(this.getWidth()-10-offset, this.getHeight()/2-text.getHeight()/2);
	}
	
	//きつきつバージョン
	public void setScaling(){
		if(!scaling) return;
		int hami=30;
		// Keeps a 30-unit margin: with width 200 and text 250, 250 > 170 so scaleX becomes 170/250
		// = 0.68; narrower text keeps its scale.
		if(text.getWidth()>this.getWidth()-hami) text.setScaleX((this.getWidth()-hami)/text.getWidth());
	}
	
	public void forceScalingX(int hw){
		if(pattern==0){
			// Scaling from the left edge keeps the label anchored at 10+offset; for example hw 40,
			// width 200 and text 180 give scaleX 160/180.
			text.setScaleCenterX(0);
			if(text.getWidth()>this.getWidth()-hw)text.setScaleX((this.getWidth()-hw)/text.getWidth());
			text.setX(10+offset);
		}
	}
	
	public void forceScalingY(int hw){
		if(pattern==1){
			// Uniform scale, so the centred label shrinks until its height fits the sprite height
			// minus hw.
			if(text.getHeight()>this.getHeight()-hw)text.setScale((this.getHeight()-hw)/text.getHeight());
		}
	}
	
	public void forcereset(){
		text.setScale(1.0f);
		if(pattern==0)	text.setX(10+offset);
	}
	
	
	public void touch(){
		this.clearEntityModifiers();
		this.registerEntityModifier(new ScaleModifier(0.2f, 0.8f, 1.0f));
	}
	
	public void scReset(){
		this.clearEntityModifiers();
		this.reset();
		// The width fit is applied again after the sprite's own reset.
		setScaling();
	}
	
	//親なし
	public boolean checkTouch(){
		if(Col.hitcheck(sc, this) && this.isVisible() && this.hasParent()&& !cantTouch){
			touch();
			sc.lastbt=this;
			return true;
		}
		return false;
	}
	
	//親あり
	public boolean checkTouch(IEntity parent){
		// Unlike the parentless overload, this one checks neither whether the parent is visible
		// nor whether it is attached.
		if(Col.hitcheck_parent(sc, this, parent) && this.isVisible()&& !cantTouch){
			touch();
			sc.lastbt=this;
			return true;
		}
		return false;
	}
	
	public void setBindColor(float r,float g,float b){
		super.setColor(r, g, b);
		text.setColor(r, g, b);
	}	
	
	public void setBindColor_Reset(){
		super.setColor(1.0f,1.0f,1.0f);
		text.setColor(defColor);
		cantTouch=false;
	}	
	
	public void setBindColor_Dark(){
		super.setColor(0.3f,0.3f,0.3f);
		text.setColor(0.3f,0.3f,0.3f);
		cantTouch=true;
	}	
	
	public boolean checkRelease(){
		return Col.hitcheck(sc, this) && sc.lastbt==this && !cantTouch ;
	}
	
	public boolean checkRelease(IEntity parent){
		return Col.hitcheck_parent(sc, this, parent) && sc.lastbt==this && !cantTouch;
	}
	

	
	
}
