/*
 * Runs a three-item shop panel. update slides the item image open, keys or taps move the highlight
 * and confirm, and confirming either pays from RaceScreen.world.pendingCount or falls back to
 * PurchaseState.purchase. A successful buy sets purchased and shows a message; when the message
 * timer runs out, update starts closing and applies the item to the race world. Input is ignored
 * while a message shows.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameCanvas;
import Core.PurchaseState;
import Core.Screen;
import Core.SoftKeys;

public final class ShopScreen extends Screen{
	private Image itemsImage = null;
	private Image frameImage = null;	
	private int selectedIndex = 0;
	private int rowHeight = 40;
	private int menuY = 0;
	private int menuX;
	private int revealWidth;
	private int revealHeight;	
	private int timer = 0;
	private int messageState = 0;
	private String message = "";
	private boolean closing;
	private int cursorX;
	public static String smsPrefix ;
	public static String[] itemCodes = new String[3];
	private Image bottomBarImage;
	private boolean purchased;
	private Image tabImage;
	private int titleY;
	
	public ShopScreen() {		
	}
	
	public final void load(){
		try {
			if(itemsImage==null || frameImage==null){
				itemsImage = Image.createImage("/items.png");
				frameImage = Image.createImage("/f.png");
				bottomBarImage = Image.createImage("/out.png");
				tabImage = Image.createImage("/tab.png");
			}
			onResize();
		}
		catch (IOException e){/* do nothing */}
		revealHeight = 0;
		revealWidth = 0;
		closing = false;
		selectedIndex = 0;
		purchased = false;
	}
	
	public final void release() {
		itemsImage = null;
		frameImage = null;		
		bottomBarImage = null;
		tabImage = null;
	}
	
	public final void onPointerPressed(int type, int x, int y){
		if(this.messageState == 1) return;
		int index;
		if ((x >= menuX && x <= menuX + itemsImage.getWidth()) && (y >= menuY && y <= menuY + itemsImage.getHeight())) {
			// Example: with menuY 200, a tap at y 245 gives (245 - 200) / 40 = 1, the second row.
			// Tapping the highlighted row acts as confirm key 18; rows past the third are ignored.
			index = (y - menuY) / rowHeight;
			if (index == selectedIndex) {
				this.onKeyPressed(18);
			} else {
				if (index < 3) {
					selectedIndex = index;
				}
			}
			return;
		}
	}
	
	public final void layoutButtons() {
        if (!GameCanvas.touchEnabled) {
            return;
		}
		SoftKeys.clear();
		// Registers soft-key zone 0, which onSoftKey handles by closing the panel.
		SoftKeys.addZone(0, 0, GameCanvas.screenHeight - 50, 50, 50);
	}
	
	public final void onSoftKey(int keyCode, int n2, int n3) {
		if(this.messageState == 1) return;
        switch (keyCode) {
            case 0:
                this.selectedIndex = 0;
                this.closing = true;
                return;
        }
    }
	
	public final void onResize() {
		menuY = GameCanvas.screenHeight - itemsImage.getHeight() - 20 +7;
		// Centres a panel up to 320 pixels wide: a 240-wide screen gives menuX 0, a 480-wide one
		// gives 240 - 160 = 80.
		menuX = GameCanvas.screenWidth / 2 - (320 > GameCanvas.screenWidth ? GameCanvas.screenWidth / 2 : 160);
		cursorX = menuX + 5;
		titleY = GameCanvas.screenHeight / 2 - 10;
	}
	
	public final void paint(Graphics g){
		if (GameCanvas.rotated) {
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            drawText(g, "Game không hỗ trợ xoay màn hình", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 16711680);
            return;
		}
		int x,y;
		// The region is anchored bottom-left at 20 pixels above the screen bottom, so the reveal
		// grows upward; the highlight frame is drawn only when fully open.
		g.drawRegion(this.itemsImage, 0, 0, this.revealWidth, this.revealHeight, 0, menuX, GameCanvas.screenHeight - 20, Graphics.BOTTOM | Graphics.LEFT);		
		if(this.revealWidth == this.itemsImage.getWidth() && this.revealHeight == this.itemsImage.getHeight()){
		g.drawImage(this.frameImage, cursorX, menuY+rowHeight*selectedIndex, Graphics.LEFT | Graphics.TOP);
		}
		g.drawImage(this.bottomBarImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if(messageState == 1){		
			g.drawImage(tabImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);		
			// timer % 10 > 2 hides the text for three of every ten ticks, making it blink.
			if(this.timer % 10 > 2){
				x=originX + (width >> 1) + 2;
				y=titleY;
				drawText(g, this.message, x, y, 2, 0xff332a);
			}		
		}
	}
	
    public final void update() {
		if(!this.closing){
            this.revealWidth += 8;
            this.revealHeight += 10;
			if(this.revealWidth >= this.itemsImage.getWidth()){
				this.revealWidth = this.itemsImage.getWidth();
			}
            if(this.revealHeight >= this.itemsImage.getHeight()){
				this.revealHeight = this.itemsImage.getHeight();
			}
		}else{
			// Shrinking waits while a purchase is in progress or a bought item is still to be
			// applied, so the panel stays up until the result is handled.
			if(!PurchaseState.isBusy && !this.purchased){
				this.revealWidth -= 8;
	            this.revealHeight -= 10;
				if(this.revealWidth <= 0){
					this.revealWidth = 0;
				}
	            if(this.revealHeight <= 0){
					this.revealHeight = 0;
				}
				if(this.revealWidth == 0 && this.revealHeight == 0){
					this.close();
                	this.closing = false;			
            	}
			}		
		}
       if(this.messageState == 1){
			this.timer--;
	        // Starting from 30, this triggers after 31 updates, then starts closing and applies
	        // any bought item.
	        if(this.timer < 0){
                this.closing = true;
	            this.messageState = 0;
				if(this.purchased){
					System.out.println("Index "+this.selectedIndex);
					//add item to current game
					if(this.selectedIndex == 0){
						// A nearly empty gauge (under 2) is refilled to the full fuel image
						// height; otherwise the fuel is kept as a spare.
						if(GameScreen.fuelHeight < 2){
							GameScreen.fuelHeight = GameScreen.fuelImage.getHeight();
							GameScreen.fuelOffset = 0;
							RaceScreen.world.noticeTimer = 0;
						}else{
							RaceScreen.world.spareFuel++;
						}
						RaceScreen.world.collected++;
					}else if(this.selectedIndex == 2){
						// increase time
						RaceScreen.world.timeLeft += 15;
						RaceScreen.world.gameOver = false;
					}else if(this.selectedIndex == 1){
						// When the player is frozen with item type 5 and collisionState 0, the
						// purchase sets recoverySeconds to 1 instead of adding a spare item.
						if(RaceScreen.world.player != null && RaceScreen.world.player.collisionState==0 && RaceScreen.world.player.itemType ==5 && RaceScreen.world.frozen){
							RaceScreen.world.player.recoverySeconds = 1;						
						}else{
							RaceScreen.world.spareItems++;
						}					
					
					}
					this.purchased = false;
				}
			}
		}
	}
	
    public final void onKeyPressed(int commandId) {
		if(this.messageState == 1) return;
        switch (commandId) {
			case 18:
			{
				if(this.selectedIndex==0){
					// Prices are 150000 for item 0, 50000 for item 1 and 100000 for item 2; a
					// covered price is deducted and granted at once, otherwise buy is tried.
					if(RaceScreen.world.pendingCount >= 150000) {
						this.purchased = true;
						this.showMessage("Mua Item thành công!");
						RaceScreen.world.pendingCount -= 150000;
					}else{
						this.buy();
					}					
				}
				else if(this.selectedIndex==2){
					if(RaceScreen.world.pendingCount >= 100000) {
						this.purchased = true;
						this.showMessage("Mua Item thành công!");
						RaceScreen.world.pendingCount -= 100000;
					}else{
						this.buy();
					}
				}
				else if(this.selectedIndex==1){
					if(RaceScreen.world.pendingCount >= 50000) {
						this.purchased = true;
						this.showMessage("Mua Item thành công!");
						RaceScreen.world.pendingCount -= 50000;
					}else{
						this.buy();
					}
				}				
				return;
			}
            case 19:
                this.selectedIndex = 0;
                this.closing = true;
                return;
            case 12:
                // Pre-decrement then wrap: from 0 the index goes to -1 and becomes 2.
                this.selectedIndex = --this.selectedIndex >= 0 ? this.selectedIndex : 2;
				return;
			case 13:
				this.selectedIndex = ++this.selectedIndex < 3 ? this.selectedIndex : 0;
				return;
        }
	}
	
	private void buy(){
		if(selectedIndex< 0 || selectedIndex>itemCodes.length) return;
		if(itemCodes[selectedIndex].length()==0){
			this.showMessage("Mua thất bại!");
		}else{
			// The first argument is smsPrefix and ResultScreen.serviceCode, each followed by a
			// space; both listeners receive this screen.
			PurchaseState.purchase(smsPrefix+" "+ResultScreen.serviceCode+" ",itemCodes[selectedIndex], new PurchaseSuccessListener(this), new PurchaseFailListener(this));	
		}
	}
	
	/**
	 * showMessageFor and setPurchasedFlag let other classes in the package reach the private
	 * showMessage and purchased members of a given screen.
	 */
	static void showMessageFor(ShopScreen owner, String m){
		owner.showMessage(m);
	}

	static void setPurchasedFlag(ShopScreen owner, boolean b){
		owner.purchased = b;
	}

	private void showMessage(String m){
		this.message = m;
		this.timer = 30;
		this.messageState = 1;
	}
}
