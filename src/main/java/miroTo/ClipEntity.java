package miroTo;

import org.andengine.entity.Entity;

/**
 * An Entity whose children are clipped to its rectangle when drawn.
 */
public class ClipEntity extends Entity{
	public float width;
	public float height;

	/**
	 * Only the size is stored here; super takes the position.
	 */
	public ClipEntity(float pX, float pY, float pWidth, float pHeight){
		super(pX, pY);
		width = pWidth;
		height = pHeight;
	}
}
