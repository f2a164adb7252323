/*
 * Mutable float x-y point; the no-argument constructor starts at the origin, and set overwrites
 * both axes at once.
 */
package miroTo;

/**
 * @Description float型式のx-y座標クラス
 */
public class POS {
	public float x;
	public float y;
	
	public POS(){
		this.x = 0;
		this.y = 0;
	}
	
	public POS(float tx, float ty){
		this.x = tx;
		this.y = ty;
	}
	
	public void set(float tx, float ty){
		this.x = tx;
		this.y = ty;
	}
}
