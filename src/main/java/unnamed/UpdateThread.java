/*
 * Thread that calls load() on two firstItems, then on five secondItems, in that order.
 */
package unnamed;

final class UpdateThread extends Thread {
  private final Host game;

  UpdateThread(Host game) {
    this.game = game;
  }
  public final void run() {
    for (int i = 0; i < 2; i++) {
      game.firstItems[i].load();
    }
    for (int i = 0; i < 5; i++) {
      game.secondItems[i].load();
    }
  }
}
