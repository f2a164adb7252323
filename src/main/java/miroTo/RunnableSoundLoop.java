package miroTo;

/**
 * A sound loop a scene may hold; stop ends it.
 */
public class RunnableSoundLoop {
	/**
	 * Starts true; nothing here sets it back after stop.
	 */
	public boolean running = true;

	public void stop(){
		running = false;
	}
}
