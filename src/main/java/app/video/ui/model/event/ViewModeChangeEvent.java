/*
 * Immutable event: pageType tells receivers which page type's setting changed, and viewMode
 * carries the picked mode, both as the int values the poster passes.
 */
package app.video.ui.model.event;

/**
 * Bus event posted when the user picks a view mode (grid, list or full title) for a page type.
 */
public class ViewModeChangeEvent {

    private final int pageType;
    private final int viewMode;

    public ViewModeChangeEvent(int pageType, int viewMode) {
        this.pageType = pageType;
        this.viewMode = viewMode;
    }

    public int getPageType() {
        return pageType;
    }

    public int getViewMode() {
        return viewMode;
    }
}
