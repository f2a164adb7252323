/*
 * Logs a value at debug level: strings under the tag "print:", other values as text under "ae:";
 * val must not be null.
 */
package miroTo;

import android.util.Log;

public class Print {
	public static void print(Object val){
		if(val.getClass() == String.class){
			String pri = (String) val;
			Log.d("print:",pri);
		}else if(val.getClass() == Float.class){
			float pri = (Float) val;
			Log.d("ae:", pri+"");
		}else if(val.getClass() == Integer.class){
			int pri = (Integer) val;
			Log.d("ae:", pri+"");
		}
		else{
			Log.d("ae:", val+"");
		}
	}
}
