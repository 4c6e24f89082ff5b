package unnamed;

/**
 * Only requests more when the active tab's list is below its limit.
 */
final class LimitCheckCallback implements Core.Callback {
  private final Host game;

  LimitCheckCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    boolean canLoadMore = false;
    if (!game.secondTab) {
      if (Host.firstList(game).size() < Host.firstLimit(game)) {
        canLoadMore = true;
      }
    } else if (Host.secondList(game).size() < Host.secondLimit(game)) {
      canLoadMore = true;
    }
    if (canLoadMore) {
      // Presses down (13), so the selection moves onto the row being loaded, then sends request 0.
      Core.KeyState.press(13);
      Host.sendRequest(game, (short) 0, 1);
    }
  }
}
