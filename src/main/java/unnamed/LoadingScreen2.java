/*
 * Draws a centred loading message on black and, once a transition is started, waits five update
 * ticks before asking the screen manager to switch screens. load measures the text and then calls
 * onResize, which centres it using that width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.GameCanvas;
import Core.Screen;

public final class LoadingScreen2 extends Screen{
	private String loadingText = "Đang tải game...";
	private int textX;
	private int textY;
	private int textWidth;
	private short nextScene;
	
	private boolean active;
	private int timer;
	
	private int sceneArg;
	
	public final void load() {
		this.active = false;
		this.textWidth = GameCanvas.screenManager.font.stringWidth(loadingText);
		this.onResize();
	}
	
	public final void onResize(){
		this.textX = (GameCanvas.screenWidth >> 1) - (this.textWidth >> 1);
		this.textY = (GameCanvas.screenHeight >> 1) - (GameCanvas.screenManager.font.lineHeight >> 1);		
	}

    public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		drawText(g, this.loadingText, this.textX, this.textY, 0, 0xffffff);
    }
	
	public final void update(){
		if(this.active){
			this.timer--;
			// With timer starting at 5, the switch happens on the fifth update after a start call;
			// active is cleared first so the switch fires only once.
			if(this.timer <= 0){
				this.active = false;
				GameCanvas.screenManager.switchScreen(this.nextScene, false, this.sceneArg);
			}
		}
	}
	
	public final void startTransition(short sceneId){
		this.nextScene = 6;
		this.active = true;
		this.timer = 5; 
	}
	
	public final void startTransitionWithArg(short sceneId, int arg){
		this.nextScene = 24;
		this.active = true;
		this.timer = 5;
		this.sceneArg = arg;
	}
	
	public final void release(){
		this.loadingText = null;
	}
}
