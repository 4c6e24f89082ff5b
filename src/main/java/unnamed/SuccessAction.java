/*
 * Callback that logs a success and has its ResultScreen show that screen's success message when
 * executed.
 */
package unnamed;

final class SuccessAction implements Core.Callback {
    private final ResultScreen owner;

    SuccessAction(ResultScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Success");
        // Shows the owner's success message.
        ResultScreen.showMessageFor(this.owner, this.owner.successMessage);
    }
}
