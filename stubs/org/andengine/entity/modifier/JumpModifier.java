/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves from (fromX, fromY) to (toX, toY) with one hop of pJumpHeight upward on the way. */
public class JumpModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY, mJumpHeight;

	public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final float pJumpHeight) {
		super(pDuration, null);
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
		this.mJumpHeight = pJumpHeight;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final float hop = this.mJumpHeight * 4 * pPercentage * (1 - pPercentage);
		pItem.setPosition(span(this.mFromX, this.mToX, pPercentage), span(this.mFromY, this.mToY, pPercentage) - hop);
	}
}
