/*
 * Shows the seven saved top scores as a numbered table over a background, and goes back to the
 * main menu on key 17, key 20 or the bottom-right soft-key zone. load reads the scores from save
 * data and then calls onResize, which fits the row count to the screen height. paint draws only
 * the rows whose score is positive. update eases slideOffset toward 160 each tick. release drops
 * the images and the score array, so load has to run again before the next paint.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Core.Screen {
    private Image titleImage = null;
    private Image backImage = null;
    private int[] topScores = new int[7];
    /**
     * Rows that fit the screen height, never more than the seven score slots; set by onResize.
     */
    private int rowCount = 7;
    private Image backdropImage;

    private int slideOffset = 0;
    private Image backgroundImage;

    public final void load() {
        try {
            this.backdropImage = Image.createImage("/luudiem.png");
            this.backImage = Image.createImage("/IGP/back.png");
            this.titleImage = Image.createImage("/menu/HighScore.png");
            this.backgroundImage = Image.createImage("/main_splash/background.png");
            Core.SaveData saveData;
            // If the store does not open, the scores keep the values they already had.
            if ((saveData = Core.GameCanvas.screenManager.saveData).open(false)) {
                // Scores are read from offset 1 of record 7; only the first seven ints are read.
                saveData.seek(1, (byte)7);

                for(int i = 0; i < this.topScores.length; ++i) {
                    this.topScores[i] = saveData.readInt();
                    System.out.println("arrTopScore[i] " + this.topScores[i]);
                    // -1 marks an unused slot; turning it into 0 makes paint skip that row.
                    if (this.topScores[i] == -1) {
                        this.topScores[i] = 0;
                    }
                }
            }

            // Skipped when an image fails to load, because the IOException jumps past it and is
            // ignored.
            this.onResize();
        } catch (IOException e) {
        }

    }

    public final void release() {
        this.titleImage = null;
        this.backdropImage = null;
        this.topScores = null;
        this.backImage = null;
        this.backgroundImage = null;
    }

    public final void layoutButtons() {
        // Zone 2 is the 50x50 bottom-right corner where the back image is drawn; onSoftKey turns a
        // press there into key 17.
        Core.SoftKeys.addZone(2, Core.GameCanvas.screenWidth - 50, Core.GameCanvas.screenHeight - 50, 50, 50);
    }

    public final void onSoftKey(int whichSoftKey, int x, int y) {
        if (whichSoftKey == 2) {
            this.onKeyPressed(17);
        }

    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
        case 17:
        case 20:
            // The cast assumes screen 1 is a MainMenuScreen2; its images are loaded before mode is
            // set to 2.
            changeScreen((short)1);
            ((MainMenuScreen2)Core.GameCanvas.screenManager.currentScreen).loadMenuImages();
            MainMenuScreen2.mode = 2;
            break;
        default:
            break;
        }
    }

    public final void onResize() {
        // Rows are 30 px high below a 50 px header: a height of 200 gives 150 / 30 = 5 rows, while
        // 320 gives 9, which is capped to 7.
        this.rowCount = height - 50;
        this.rowCount /= 30;
        if (this.rowCount > 7) {
            this.rowCount = 7;//at most 7 rows
        }

    }

    public final void update() {
        if (this.slideOffset < 160) {
            // Each step adds a quarter of the remaining gap plus one: from 0 it goes 41, 71, 94,
            // and near the end it moves 157, 158, 159, 160 and stops.
            this.slideOffset += 160 - this.slideOffset + 4 >> 2;
        }

    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
        g.drawImage(this.backgroundImage, originX, originY, 20);
        g.drawImage(this.backdropImage, Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 3);
        // When the canvas reports rotation, everything is painted over in black and a centred
        // notice is drawn instead of the table.
        if (Core.GameCanvas.rotated) {
            g.setColor(0);
            g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
            drawText(g, "Game kh\u00f4ng h\u1ed7 tr\u1ee3 xoay m\u00e0n h\u00ecnh", Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 2, 16711680);
        } else {
            g.drawImage(this.titleImage, Core.GameCanvas.screenWidth >> 1, originY + this.titleImage.getHeight() / 2 + 10, 3);
            g.drawImage(this.backImage, Core.GameCanvas.screenWidth - 10, Core.GameCanvas.screenHeight - 5, 40);

            for(int i = 0; i < this.rowCount; ++i) {
                // A zero slot leaves its row blank, but later rows keep their own positions.
                if (this.topScores[i] > 0) {
                    // Row i sits at originY + 50 + 30 * i, with its rank 40 px in from the left
                    // and its score 40 px in from the right edge.
                    drawText(g, "" + (i + 1), originX + 40, originY + 50 + i * 30, 0, 6238770);
                    GameUtils.drawNumber(g, this.topScores[i], originX + width - 40, originY + 50 + i * 30, 24, false);
                }

            }
        }

    }
}
