/*
 * Stores two strings in a two-element array plus a number; the empty constructor gives empty
 * strings and -1.
 */
package miroTo;

/*
 * @Details   String2つとInt型をまとめてある情報クラス
 */
public class StringStringInt {
	public String[] s = new String[2];
	public int num;
	
	public StringStringInt(){
		this.s[0] = "";
		this.s[1] = "";
		this.num = -1;
	}
	
	public StringStringInt(String ps1, String ps2, int num){
		this.s[0] = ps1;
		this.s[1] = ps2;
		this.num = num;
	}
}
