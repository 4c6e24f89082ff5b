/*
 * Callback that passes its ResultScreen to ResultScreen.submitAndClose when executed.
 */
package unnamed;

import Core.Callback;

final class SaveListener implements Callback {
	private final ResultScreen owner;
	SaveListener(ResultScreen owner) { this.owner = owner; }
	@Override
	public final void execute() {
		System.out.println("Save----------------");
		ResultScreen.submitAndClose(owner);
	}
}
