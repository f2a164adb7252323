/*
 * Pairs a string with an Intint whose x and y default to -1; each instance builds its own Intint.
 */
package miroTo;

public class StringIntInt {
	public String s;
	public Intint num;
	
	public StringIntInt(){
		this.s = "";
		this.num = new Intint();
		this.num.x = -1;
		this.num.y = -1;
	}
	
	public StringIntInt(String ps, int tnum,int tnum2){
		this.s = ps;
		this.num = new Intint();
		this.num.x = tnum;
		this.num.y = tnum2;
	}
}
