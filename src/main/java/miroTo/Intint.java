/*
 * Mutable pair of ints; the no-argument constructor sets both to zero.
 */
package miroTo;

public class Intint {
	public int x,y;
	public Intint(){
		x = y = 0;
	}
	public Intint(int px,int py){
		x = px;
		y = py;
	}
}
