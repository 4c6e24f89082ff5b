/*
 * Core callback that reports a successful send to the trimmed phoneField number in messageBox.
 */
package unnamed;

final class SendSuccessCallback implements Core.Callback {
  private final Host game;

  SendSuccessCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    game.messageBox.show("Gửi ứng dụng đến thuê bao "
        + game.phoneField.getText().trim() + " thành công.");
  }
}
