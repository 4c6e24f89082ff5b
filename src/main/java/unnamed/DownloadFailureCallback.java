/*
 * Core callback that shows a download-request-failed message in its Host's messageBox.
 */
package unnamed;

final class DownloadFailureCallback implements Core.Callback {
  private final Host game;

  DownloadFailureCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    game.messageBox.show("Gửi tin nhắn để download game không thành công.");
  }
}
