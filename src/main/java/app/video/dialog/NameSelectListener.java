/*
 * Callback through which CutVideoDialog reports the chosen file name, extension included.
 */
package app.video.dialog;

public interface NameSelectListener {
	void onNameSelected(String name);
}
