package unnamed;

final class FailAction implements Core.Callback {
    private final ResultScreen owner;

    FailAction(ResultScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Fail");
        // Shows the screen named by the owner's no phone message value.
        ResultScreen.switchScreen(this.owner, this.owner.noPhoneMessage);
    }
}
