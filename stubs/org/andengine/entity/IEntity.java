/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Declares fewer members than AndEngine's IEntity, which also has getters such as getRotation and
 * getAlpha.
 */
public interface IEntity {
	public void onUpdate(final float pSecondsElapsed);

	public float getX();
	public float getY();
	public void setX(final float pX);
	public void setY(final float pY);
	public void setPosition(final float pX, final float pY);
	public void setRotation(final float pRotation);
	public void setScale(final float pScaleX, final float pScaleY);
	public void setColor(final float pRed, final float pGreen, final float pBlue);
	public void setColor(final Color pColor);
	public void setAlpha(final float pAlpha);
	public boolean isVisible();
	public void setVisible(final boolean pVisible);
	public int getTag();
	public int getZIndex();

	public boolean hasParent();
	public IEntity getParent();
	public void setParent(final IEntity pEntity);
	public int getChildCount();
	public IEntity getChildByIndex(final int pIndex);
	public void attachChild(final IEntity pEntity);
	public boolean detachChild(final IEntity pEntity);
	public void detachChildren();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);
	public void clearEntityModifiers();
	public void dispose();
}
