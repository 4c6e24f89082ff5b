/*
 * Core callback that reports a successful send to recipient.value in the Host's messageBox.
 */
package unnamed;

final class MessageSentCallback implements Core.Callback {
  private final Host game;

  MessageSentCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    game.messageBox.show("Bạn đã gửi tin nhắn đến "
        + game.recipient.value + " thành công.");
  }
}
