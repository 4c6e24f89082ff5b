/*
 * Core callback run when the activation SMS succeeds; it logs and calls showNotice, starting the
 * save-and-continue countdown.
 */
package unnamed;

final class ActivationSuccessCallback implements Core.Callback {
  private final ActivationScreen screen;

  ActivationSuccessCallback(ActivationScreen screen) {
    this.screen = screen;
  }
  public final void execute() {
    System.out.println("kích hoạt thành công");
    ActivationScreen.showNotice(screen, "Bạn đã kích hoạt thành công!");
  }
}
