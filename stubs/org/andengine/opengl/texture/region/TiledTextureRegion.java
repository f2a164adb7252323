/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Its size is one tile's. */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
		this.mTexture = pTexture;
		this.mTextureRegions = pTextureRegions;
	}

	@Override public ITextureRegion getTextureRegion(final int pTileIndex) { return this.mTextureRegions[pTileIndex]; }
	@Override public float getWidth() { return this.mTextureRegions[0].getWidth(); }
	@Override public float getHeight() { return this.mTextureRegions[0].getHeight(); }
}
