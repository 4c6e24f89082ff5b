/*
 * Core callback that shows a send-failed, please-check message in its Host's messageBox.
 */
package unnamed;

final class SendFailureCallback implements Core.Callback {
  private final Host game;

  SendFailureCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    game.messageBox.show("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
  }
}
