/*
 * Core callback that ignores blank input; otherwise it marks the Host requesting, clears the
 * second list, resets selection, progress and buttons, sends request 0 and sets state 2.
 */
package unnamed;

final class SubmitCallback implements Core.Callback {
  private final Host game;

  SubmitCallback(Host game) {
    this.game = game;
  }
  public final void execute() {
    if (game.inputField.getText().trim().length() == 0) return;
    Host.setRequesting(game, true);
    Host.secondList(game).removeAllElements();
    game.listView.selected = 0;
    game.listView.scrollTo(game.listView.selected, 0);
    game.progress.reset();
    game.layoutButtons();
    game.statusText = "... vui lòng đợi ...";
    Host.sendRequest(game, (short) 0, 1);
    game.state = 2;
    game.indicatorX = (game.width >> 1) - 5;
  }
}
