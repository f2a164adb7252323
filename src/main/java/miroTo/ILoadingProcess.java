/*
 * Declares two hooks, each given the activity: a loading step and a finish step.
 */
package miroTo;

public interface ILoadingProcess {
	public void loadingProcess(MultiSceneActivity ma);
	public void onLoadFinish(MultiSceneActivity ma);
}
