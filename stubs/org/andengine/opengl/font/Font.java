/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.opengl.font;

/** Only its size is kept: glyphs are never rendered. */
public class Font {
	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	public void load() {
	}

	public void prepareLetters(final char... pCharacters) {
	}
}
