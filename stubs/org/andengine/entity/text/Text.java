/* Stand-in for AndEngine (GLES2 branch), which no reachable registry serves: only what this game calls; nothing is drawn. */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Lines split on '\n'. Its width is the widest line's and its height one font size a line, so it
 * follows the string; setting the string also moves the rotation and scale centres to its middle.
 */
public class Text extends RectangularShape {
	private final Font mFont;
	private final TextOptions mTextOptions;
	private CharSequence mText;

	/**
	 * pCharactersMaximum and wrapping ignored; AndEngine throws past the maximum and wraps.
	 */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mTextOptions = pTextOptions;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		this.mText = pText;
		final String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for(final String line : lines) {
			float lineWidth = 0;
			for(final char c : line.toCharArray()) {
				// Latin letters and half-width kana take half the width of the others.
				lineWidth += (c < 0x100 || (c >= 0xFF61 && c <= 0xFF9F)) ? this.mFont.getSize() / 2 : this.mFont.getSize();
			}
			width = Math.max(width, lineWidth);
		}
		this.setSize(width, lines.length * this.mFont.getSize());
	}
}
