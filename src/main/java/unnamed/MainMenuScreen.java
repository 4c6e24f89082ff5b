/*
 * Draws a three-item in-game menu over a background and acts on the chosen item. Item 0 closes the
 * menu and resumes sound, item 1 toggles sound and shows its on or off icon, and item 2 saves the
 * parent RaceScreen and goes to the main menu. load fetches the images, resets the selection,
 * stops the sound and places the menu through onResize. Keys and taps both change selectedIndex
 * and activate through activateSelected, while update animates a two-frame focus marker beside the
 * selected item.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Core.Screen {
    /**
     * Vertical offset of each item image below menuTop, one for each entry of menuNames.
     */
    private static final int[] menuOffsets = new int[]{10, 50, 95};
    /**
     * Names of the item images under /menu/; their order decides what activateSelected does for
     * each index.
     */
    private String[] menuNames = new String[]{"m_choitiep", "m_amthanh", "m_thoat"};

    private Image background = null;

    private Image soundOnImage;

    private Image soundOffImage;

    private Image[] focusImages;

    private int focusIndex;

    private Image[] menuImages = new Image[this.menuNames.length];

    private int selectedIndex = 0;

    /**
     * Height of each touch row and the basis of menuTop; drawing uses menuOffsets instead, so taps
     * are judged in 40 px bands from menuTop.
     */
    private int itemSpacing = 40;

    private int menuTop = 0;

    /**
     * Left edge of the first item image once it is centred; the focus marker is drawn 15 px left
     * of this.
     */
    private int menuLeft;

    private int focusTicks;

    public final void load() {
        try {
            // Images are loaded once per show cycle; release nulls them so the next load reloads.
            if (this.background == null || this.focusImages == null) {
                this.background = Image.createImage("/bgingame.png");
                this.soundOnImage = Image.createImage("/on.png");
                this.soundOffImage = Image.createImage("/off.png");
                this.focusIndex = 0;
                this.focusImages = new Image[2];
                this.menuImages = new Image[this.menuNames.length];

                for(int i = 0; i < 2; ++i) {
                    this.focusImages[i] = Image.createImage("/focus_menu" + i + ".png");
                }

                for(int index = 0; index < this.menuNames.length; ++index) {
                    this.menuImages[index] = Image.createImage("/menu/" + this.menuNames[index] + ".png");
                }
            }

            // Uses menuImages[0], so it has to come after the loading block.
            this.menuLeft = (Core.GameCanvas.screenWidth >> 1) - this.menuImages[0].getWidth() / 2;
            this.selectedIndex = 0;
            // Sound is stopped while the menu is shown, and choosing item 0 resumes it.
            sound.stop();
            this.onResize();
        } catch (IOException e) {
        }

    }

    public final void release() {
        // focusImages becomes null here, so update must not run after release or its length check
        // fails.
        this.background = null;
        this.soundOnImage = null;
        this.focusImages = null;

        for(int i = 0; i < this.menuNames.length; ++i) {
            if (this.menuImages[i] != null) {
                this.menuImages[i] = null;
            }
        }

        this.menuImages = null;
        this.soundOffImage = null;
    }

    /**
     * A tap counts only within the background's width centred on screen (>> binds looser than +
     * and -) and within three 40 px rows from menuTop; the action argument is ignored, and
     * background must already be loaded.
     */
    public final void onPointerPressed(int action, int x, int y) {
        // Pressed inside the menu area
        if (x >= Core.GameCanvas.screenWidth - this.background.getWidth() >> 1
            && x <= Core.GameCanvas.screenWidth + this.background.getWidth() >> 1
            && y >= this.menuTop
            && y <= this.menuTop + this.menuNames.length * this.itemSpacing) {

            int row;
            // The bottom bound is inclusive, so a tap exactly on it gives row 3, which the length
            // check below turns away.
            if ((row = (y - this.menuTop) / this.itemSpacing) == this.selectedIndex){
                this.onKeyPressed(18);
                return;
            }
            // Tapping another item only selects it
            if (row < this.menuNames.length) {
                this.selectedIndex = row;
            }
        }
    }

    public final void onResize() {
        // Centres three rows of 39 px: on a 320 px screen this gives 160 - 117 / 2 = 102.
        this.menuTop = Core.GameCanvas.screenHeight / 2 - this.menuNames.length * (this.itemSpacing - 1) / 2;
    }

    public final void paint(Graphics g) {
        if (Core.GameCanvas.rotated) {
            g.setColor(0);
            g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
            drawText(g, "Game kh\u00f4ng h\u1ed7 tr\u1ee3 xoay m\u00e0n h\u00ecnh", Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 2, 16711680);
        } else {
            g.drawImage(this.background, Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 3);
            //draws menu items
            for(int i = 0; i < this.menuNames.length; ++i) {
                g.drawImage(this.menuImages[i], Core.GameCanvas.screenWidth >> 1, this.menuTop + menuOffsets[i], Graphics.TOP | Graphics.HCENTER);
            }
            // The sound icon sits 45 px right of centre, at the middle of item 1 plus 15 px.
            if (!sound.isOn()) {
            //draws sound off
                g.drawImage(soundOffImage, (Core.GameCanvas.screenWidth >> 1) + 45, 15 + menuTop +menuOffsets[1]+ menuImages[1].getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
            } else {
            //draws sound on
                g.drawImage(soundOnImage, (Core.GameCanvas.screenWidth >> 1) + 45, 15 + menuTop +menuOffsets[1]+ menuImages[1].getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
            }
            //draw current focus
            g.drawImage(this.focusImages[this.focusIndex], this.menuLeft - 15, this.menuTop + menuOffsets[this.selectedIndex] + 10, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public final void update() {
        // animates the focus marker
        if (++this.focusTicks > 2) {
            if (++this.focusIndex >= this.focusImages.length) {
                this.focusIndex = 0;
            }

            this.focusTicks = 0;
        }
    }

    /**
     * 12 and 13 move the selection without wrapping, 17 jumps to item 0 and activates it, and 18
     * activates the current item.
     */
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 12:
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                    return;
                }
                break;
            case 13:
                if (this.selectedIndex < this.menuNames.length - 1) {
                    ++this.selectedIndex;
                    return;
                }
                break;
            case 17:
                this.selectedIndex = 0;
                this.activateSelected();
                return;
            case 18:
                if (this.selectedIndex >= 0) {
                    this.activateSelected();
                }
                break;
            default:
                break;
        }
    }

    private void activateSelected() {
        switch (this.selectedIndex) {
        case 0:
            close();
            sound.resume();
            return;
        case 1:
            // play(1) runs only if the toggle has left sound on.
            sound.toggle(false);
            if (sound.isOn()) {
                sound.play(1);
                return;
            }
            break;
        case 2:
            ((RaceScreen)parent).saveGame();
            changeScreen((short)1);
            ((MainMenuScreen2)Core.GameCanvas.screenManager.currentScreen).loadMenuImages();
            MainMenuScreen2.mode = 2;
            break;
        default:
            break;
        }

    }

}
