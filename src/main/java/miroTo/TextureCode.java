/*
 * Pairs a texture name with its code string, both empty when built with no arguments.
 */
package miroTo;

/*
 * @Details 	Textureを管理するためのテクスチャネームとテクスチャコードをまとめたクラス
 */
public class TextureCode {
	public String name;
	public String code;
	
	public TextureCode(){
		this.name = "";
		this.code = "";
	}
	
	public TextureCode(String pname, String pcode){
		this.name = pname;
		this.code = pcode;
	}
}
