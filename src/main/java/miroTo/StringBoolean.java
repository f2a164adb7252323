/*
 * Pairs a string with a boolean; the empty constructor gives an empty string and false.
 */
package miroTo;

/*
 * @Details   StringとBoolean型をまとめてある情報クラス
 */
public class StringBoolean {
	public String s;
	public boolean b;
	
	public StringBoolean(){
		this.s = "";
		this.b = false;
	}
	
	public StringBoolean(String ps, boolean pb){
		this.s = ps;
		this.b = pb;
	}
}
