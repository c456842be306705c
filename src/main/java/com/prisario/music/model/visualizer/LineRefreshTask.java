/*
 * Repeats LineRenderer's idle fall animation: while the lower end of any peak line is still above
 * barBounds.bottom, it feeds silent input, asks for a redraw and posts itself again after 120 ms.
 */
package com.prisario.music.model.visualizer;

class LineRefreshTask implements Runnable {

    final LineRenderer renderer;

    LineRefreshTask(LineRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.barLines != null) {
            boolean hideComplete = true;
            int i = 0;
            // barLines holds four floats per bar (x0, y0, x1, y1), so index i*4 + 3 is the lower
            // end of bar i's peak line.
            while (i < renderer.barLines.length / 4) {
                if (renderer.barLines[i * 4 + 3] < renderer.barBounds.bottom) {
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
