/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves by (dx, dy) from where the entity stands when the modifier starts. */
public class MoveByModifier extends EntityModifier {
	private final float mDeltaX, mDeltaY;
	private float mFromX, mFromY;

	public MoveByModifier(final float pDuration, final float pDeltaX, final float pDeltaY, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mDeltaX = pDeltaX;
		this.mDeltaY = pDeltaY;
	}

	@Override
	protected void onModifierStarted(final IEntity pItem) {
		this.mFromX = pItem.getX();
		this.mFromY = pItem.getY();
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		pItem.setPosition(this.mFromX + this.mDeltaX * pPercentage, this.mFromY + this.mDeltaY * pPercentage);
	}
}
