/*
 * Posted with a delay by SpinnerListener, this lets touches outside the dialog cancel it again
 * after the spinner popup has closed.
 */
package app.video.dialog;

class EnableCancelRunnable implements Runnable {
	final SpinnerListener owner;

	EnableCancelRunnable(SpinnerListener spinnerListener) {
		this.owner = spinnerListener;
	}

	@Override
	public void run() {
		owner.dialog.setCanceledOnTouchOutside(true);
	}
}
