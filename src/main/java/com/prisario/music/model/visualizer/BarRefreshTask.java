/*
 * Repeats BarRenderer's idle fall animation: each run checks the peaks, and while any is still up
 * it feeds the renderer silent input, requests a redraw and schedules itself again after 120 ms.
 */
package com.prisario.music.model.visualizer;

class BarRefreshTask implements Runnable {

    final BarRenderer renderer;

    BarRefreshTask(BarRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.peakTops != null) {
            boolean hideComplete = true;
            int i = 0;
            while (i < renderer.peakTops.length) {
                // Screen y grows downward, so a top at or above topArea.bottom means that peak
                // still sits in the upper area.
                if (renderer.peakTops[i] <= renderer.topArea.bottom) {
                    hideComplete = false;
                    break;
                }
                i++;
            }
            if (!hideComplete) {
                renderer.onDataCapture(renderer.scratch, renderer.scratch);
                renderer.view.postInvalidate();
                renderer.view.postDelayed(renderer.refreshTask, 120);
            }
        }
    }
}
