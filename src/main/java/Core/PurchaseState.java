package Core;

/**
 * An item bought by SMS: isBusy while the message is under way, purchased once it went through.
 */
public final class PurchaseState {
	public static boolean purchased, isBusy;

	/** Sends syntax to the number in code; a code "word#number" adds its word to the text. */
	public static void purchase(String syntax, String code, final Callback ok, final Callback fail) {
		isBusy = true;
		purchased = false;
		int hash = code.indexOf('#');
		// Without '#', hash is -1, so the whole code is the number. "AB#123" sends syntax + "AB"
		// to "123".
		String text = hash < 0 ? syntax : syntax + code.substring(0, hash);
		SmsSender.send(text, code.substring(hash + 1), new Callback() {
			public void execute() {
				// ok runs before purchased is set, so during ok purchased is still false.
				// SmsSender runs both callbacks under the game loop's lock.
				ok.execute();
				purchased = true;
				isBusy = false;
			}
		}, new Callback() {
			public void execute() {
				fail.execute();
				isBusy = false;
			}
		});
	}
}
