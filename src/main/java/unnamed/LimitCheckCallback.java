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
      // Navigates to screen 13 before sending request 0.
      game.onKeyPressed(13);
      Host.sendRequest(game, (short) 0, 1);
    }
  }
}
