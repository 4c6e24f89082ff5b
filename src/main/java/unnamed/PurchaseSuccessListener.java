/*
 * Callback that, unless PurchaseState.purchased is already true, sets the owning ShopScreen's
 * purchased flag through ShopScreen and then shows a fixed message.
 */
package unnamed;

import Core.Callback;
import Core.PurchaseState;

final class PurchaseSuccessListener implements Callback
{
    private final ShopScreen owner;

    PurchaseSuccessListener(ShopScreen ofScreen) {
        owner = ofScreen;
    }

    @Override
    public void execute()
    {
        if(!PurchaseState.purchased) {
            ShopScreen.setPurchasedFlag(owner, true);
            ShopScreen.showMessageFor(owner, "Mua thành công!");
        }
    }
}
