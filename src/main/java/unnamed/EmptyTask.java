/*
 * Does nothing when run; ExitRequestCallback posts it after a successful exit.
 */
package unnamed;

final class EmptyTask implements Runnable {
	@Override
	public final void run() {
	}
}
