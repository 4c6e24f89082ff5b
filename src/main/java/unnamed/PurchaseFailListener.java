/*
 * Callback that shows its fixed message on the owning ShopScreen through
 * ShopScreen.showMessageFor.
 */
package unnamed;

import Core.Callback;

final class PurchaseFailListener implements Callback
{
    private final ShopScreen owner;

    PurchaseFailListener(ShopScreen ofScreen) {
        owner = ofScreen;
    }

    @Override
    public void execute()
    {
        ShopScreen.showMessageFor(owner, "Mua thất bại!");
    }
}
