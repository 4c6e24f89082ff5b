package Core;

/**
 * An action handed to a button, a scroll view or a message sender, run when it fires.
 */
public interface Callback {
	/**
	 * Takes and returns nothing; the state it acts on is held by the object itself.
	 */
	void execute();
}
