package Core;

/**
 * The commands a screen puts on its left and right soft keys; -1 is none.
 */
public final class CommandBar {
	/**
	 * Both start at -1, so a screen has no soft-key commands until they are set.
	 */
	public int left = -1, right = -1;

	public void setCommands(int left, int right) {
		this.left = left;
		this.right = right;
	}
}
