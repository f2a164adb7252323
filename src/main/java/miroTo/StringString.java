/*
 * Holds two strings in a fixed two-slot array, both empty by default; callers index s[0] and s[1].
 */
package miroTo;

/*
 * @Details   String2つをまとめてある情報クラス
 */
public class StringString {
	public String[] s = new String[2];
	
	public StringString(){
		this.s[0] = "";
		this.s[1] = "";
	}
	
	public StringString(String ps1, String ps2){
		this.s[0] = ps1;
		this.s[1] = ps2;
	}
}
