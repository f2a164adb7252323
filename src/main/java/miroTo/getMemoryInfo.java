package miroTo;

public class getMemoryInfo {
	/**
	 * The VM's heap use in KB, for log lines.
	 */
	public static String getMemoryInfo(){
		Runtime rt = Runtime.getRuntime();
		// Used is total minus free; integer division truncates each figure to whole KB.
		return "used:" + (rt.totalMemory() - rt.freeMemory()) / 1024 + "KB total:" + rt.totalMemory() / 1024 + "KB max:" + rt.maxMemory() / 1024 + "KB";
	}
}
