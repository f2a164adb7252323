package miroTo;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetVersionClass {
	/**
	 * The versionName from the app's manifest; empty when the package cannot be read.
	 */
	public static String getVersionName(Context context){
		try {
			// Flags 0 ask for the plain package info; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
