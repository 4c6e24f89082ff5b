/*
 * Core callback that shows the send-failure message panel on its ActivationScreen when executed.
 */
package unnamed;

final class ActivationFailureCallback implements Core.Callback {
  private final ActivationScreen screen;

  ActivationFailureCallback(ActivationScreen screen) {
    this.screen = screen;
  }
  public final void execute() {
    ActivationScreen.showTip(screen,
        "Gửi kích hoạt không thành công");
  }
}
