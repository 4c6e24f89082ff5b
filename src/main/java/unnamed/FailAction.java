/*
 * Callback that logs a failure and has its ResultScreen show that screen's no-phone message when
 * executed.
 */
package unnamed;

final class FailAction implements Core.Callback {
    private final ResultScreen owner;

    FailAction(ResultScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Fail");
        // Shows the owner's no-phone message.
        ResultScreen.showMessageFor(this.owner, this.owner.noPhoneMessage);
    }
}
