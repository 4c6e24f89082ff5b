/*
 * Core callback that deactivates its Host through Host.setActive(game, false).
 */
package unnamed;

final class CancelCallback implements Core.Callback {
  private final Host game;

  CancelCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    Host.setActive(game, false);
  }
}
