/*
 * Shows a scrollable grid of level cells, open up to the highest unlocked level and locked beyond
 * it, and starts or offers the level the player picks. load reads the top scores, the per-level
 * scores and the unlocked level from save data. It then calls onResize, which sizes the grid from
 * the screen and builds a fresh ScrollView for it. ready is set only after that, and all input
 * handlers check it. Keys, taps and flings move the selection (selRow, selCol) and scroll the view
 * to the selected row, and confirming a selection calls selectLevel. update drives the scroll
 * animation and flips the focus marker between two frames.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends Core.Screen {
    private Image background;
    private Image openImage;
    private Image lockImage;
    private Image titleImage;
    /**
     * One score per level plus one extra slot, matching how many ints are read from save data.
     */
    private int[] levelScores = new int[RaceScreen.maxLevel + 1];
    private Image backImage;
    private int[] topScores = new int[7];
    private Image[] focusImages;
    /**
     * Cells per row, (width - 20) / 57, set by onResize.
     */
    private int columns;
    /**
     * Rows that fit the grid area, (height - 80) / 50.
     */
    private int visibleRows;
    /**
     * Only clamped in onResize; nothing else in this class changes it.
     */
    private int scrollRow;
    /**
     * Rows needed for every level, maxLevel / columns rounded up.
     */
    private int totalRows;
    /**
     * Grid rectangle in screen pixels, centred in the area left by the margins; it also serves as
     * the paint clip and the scroll viewport.
     */
    private int gridLeft;
    private int gridTop;
    private int gridWidth;
    private int gridHeight;

    // scrolls the level grid
    private ScrollView scroller;

    /**
     * Selected cell; its level is 1 + selRow * columns + selCol.
     */
    private int selCol;
    private int selRow;
    /**
     * Working level number that onResize and paint both reuse.
     */
    private int currentLevel = 1;
    /**
     * False until load has built the scroller; input that arrives before then is ignored.
     */
    private boolean ready = false;

    // the MAX level unlocked. All lower levels are unlocked too.
    private int maxUnlocked = 1;

    /**
     * Focus marker frame (0 or 1), and the tick counter that advances it in update.
     */
    private int focusIndex;
    private int focusTicks;

    public final void load() {
        // Each time the screen is shown, the selection starts on level 1 in the top-left cell.
        this.selCol = 0;
        this.selRow = 0;
        this.currentLevel = 1;
        this.focusIndex = 0;
        this.levelScores = new int[RaceScreen.maxLevel + 1];

        int i;
        for(i = 0; i < this.levelScores.length; ++i) {
            this.levelScores[i] = 0;
        }

        Core.SaveData saveData;
        // Save layout: seven top scores, then the level scores, then the highest unlocked level.
        if ((saveData = Core.GameCanvas.screenManager.saveData).open(false)) {
            saveData.seek(1, (byte) 7);

            for(i = 0; i < this.topScores.length; ++i) {
                this.topScores[i] = saveData.readInt();
                System.out.println(">>>>>arrTopScore[i]>>>>" + this.topScores[i]);
            }

            for(i = 0; i < this.levelScores.length; ++i) {
                this.levelScores[i] = saveData.readInt();
            }

            // When the store does not open, maxUnlocked keeps its earlier value, which is 1 on the
            // first load.
            this.maxUnlocked = saveData.readInt();
            // A stored value outside 1 to maxLevel, such as 0 or a negative number, falls back to
            // 1, so only the first level is open.
            if (this.maxUnlocked > RaceScreen.maxLevel || this.maxUnlocked <= 0) {
                this.maxUnlocked = 1;
            }
        }

        // If an image fails to load, the error is printed and the images after it are skipped, but
        // setup still goes on to onResize.
        try {
            this.openImage = Image.createImage("/open.png");
            this.lockImage = Image.createImage("/lock.png");
            this.titleImage = Image.createImage("/choose.png");
            this.focusImages = new Image[2];

            for(i = 0; i < 2; ++i) {
                this.focusImages[i] = Image.createImage("/" + "focus_menu" + i + ".png");
            }

            this.backImage = Image.createImage("/IGP/back.png");
            this.background = Image.createImage("/main_splash/background.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.onResize();
        // Centres the selected row in the view; after the reset above this is row 0, and rows are
        // 50 px tall.
        this.scroller.scrollToCenter(this.scroller.getScreenX(), this.selRow * 50);
        this.ready = true;
    }

    /**
     * An unlocked level goes to loading screen 14, which is handed 24 and the level id. The level
     * right after the highest unlocked one, if it exists, opens dialog 23 with that level set
     * instead. Any later locked level does nothing.
     */
    private final void selectLevel(int levelId) {
        if (levelId <= this.maxUnlocked) {
            changeScreen((short)14);
            ((LoadingScreen2)Core.GameCanvas.screenManager.currentScreen).startTransitionWithArg((short)24, levelId);
        } else if (levelId == this.maxUnlocked + 1) {
            if (levelId <= RaceScreen.maxLevel) {
                System.out.println(">>>>Test choose level!>>>>>");
                System.out.println(">>>>>---showMess--->>>>>>>");
                openDialog((short)23);
                ActivationScreen popup = (ActivationScreen)Core.GameCanvas.screenManager.currentScreen;
                // The popup becomes current inside openDialog, so the cast assumes id 23 is
                // ActivationScreen.
                popup.levelId = levelId;
            }
        }
    }

    public final void onResize() {
        // The selected level, placed again below once the grid is laid out.
        this.currentLevel = 1 + this.selRow * this.columns + this.selCol;
        // Example: a width of 240 gives 220 / 57 = 3 columns, a height of 320 gives 240 / 50 = 4
        // visible rows, and with 10 levels totalRows is 10 / 3 + 1 = 4.
        this.columns = width - 10 - 10;
        this.columns /= 57;
        this.visibleRows = height - 50 - 30;
        this.visibleRows /= 50;
        if (RaceScreen.maxLevel % this.columns == 0) {
            this.totalRows = RaceScreen.maxLevel / this.columns;
        } else {
            this.totalRows = RaceScreen.maxLevel / this.columns + 1;
        }

        // Keeps scrollRow between 0 and totalRows - visibleRows; the upper bound is tested first.
        if (this.scrollRow > this.totalRows - this.visibleRows) {
            this.scrollRow = this.totalRows - this.visibleRows;
        } else if (this.scrollRow < 0) {
            this.scrollRow = 0;
        }

        // Because >> binds looser than -, the whole leftover width is halved: with a width of 240,
        // gridWidth is 171 and gridLeft is originX + 24 + 10.
        this.gridLeft = originX + (width - 10 - 10 - (this.gridWidth = this.columns * 57) >> 1);
        this.gridLeft += 10;
        // Same centring for height inside the 50 px top and 30 px bottom margins: a height of 320
        // gives gridHeight 200 and gridTop originY + 20 + 50.
        this.gridTop = originY + (height - 50 - 30 - (this.gridHeight = this.visibleRows * 50) >> 1);
        this.gridTop += 50;
        // Every resize replaces the scroller with one sized to the full grid, totalRows * 50 px
        // tall.
        this.scroller = new ScrollView(this.gridWidth, this.totalRows * 50, 0);
        System.out.println(">>>>>>>resize select level>>>>>>>>>");
        this.scroller.setViewport(this.gridLeft, this.gridTop, this.gridWidth, this.gridHeight);
        // Maps the kept level back to a cell for the new column count: with 3 columns, level 6
        // gives row 1, column 2, and level 7 gives row 2, column 0.
        this.selRow = this.currentLevel % this.columns == 0 ? this.currentLevel / this.columns - 1 : this.currentLevel / this.columns;
        this.selCol = this.currentLevel - this.selRow * this.columns - 1;
    }

    public final void release() {
        this.background = null;
        this.backImage = null;
        this.lockImage = null;
        this.focusImages = null;
        this.openImage = null;
        this.titleImage = null;
        this.levelScores = null;
    }

    public final void layoutButtons() {
        Core.SoftKeys.addZone(2, originX + width - 50, originY + height - 50, 50, 50);
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
        g.drawImage(this.background, originX, originY, 20);
        // The title is drawn before the rotation check, so the rotated branch covers it.
        g.drawImage(this.titleImage, Core.GameCanvas.screenWidth >> 1, originY + 17, 17);
        if (Core.GameCanvas.rotated) {
            g.setColor(0);
            g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
            drawText(g, "Game kh\u00f4ng h\u1ed7 tr\u1ee3 xoay m\u00e0n h\u00ecnh", Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 2, 16711680);
        } else {
            // Clipping to the grid cuts rows that are scrolled partly out of view at the grid's
            // edges.
            g.setClip(this.gridLeft, this.gridTop, this.gridWidth, this.gridHeight);
            // rowY starts at the scroller's screen position for row 0 and moves down 50 px per
            // row.
            int rowY = this.scroller.getScreenY();
            int topLimit = this.gridTop - 50;
            int bottomLimit = this.gridTop + this.gridHeight;
            // It counts rows, yet it is compared with maxLevel, not a level
            // number.
            int rowNumber = 1;

            for(int row = 0; row < this.totalRows; ++row) {
                int cellX = this.gridLeft;
                // A row counts as visible once its top is below the line one row above the grid;
                // rows above that are stepped over without drawing.
                boolean visible = rowY > topLimit;

                for(int col = 0; col < this.columns && rowNumber <= RaceScreen.maxLevel; ++col) {
                    if (visible) {
                        // paint overwrites currentLevel; onResize takes it from the selection again.
                        this.currentLevel = col + row * this.columns + 1;
                        if (this.currentLevel <= RaceScreen.maxLevel) {
                            if (this.currentLevel <= this.maxUnlocked) {
                                // Cells are 57 by 50 px; the cell image and the number are centred
                                // at cellX + 28, rowY + 32.
                                g.drawImage(this.openImage, cellX + 28, rowY + 7 + 25, 3);
                                GameUtils.drawNumber(g, col + row * this.columns + 1, cellX + 28, rowY + 25 + 7, 3, false);
                            } else {
                                g.drawImage(this.lockImage, cellX + 28, rowY + 7 + 25, 3);
                                drawText(g, "" + (col + row * this.columns + 1), cellX + 42, rowY + 7 + 30, 0, 8421504);
                            }

                            if (this.selRow == row && this.selCol == col) {
                                g.drawRegion(this.focusImages[this.focusIndex], 0, 0, this.focusImages[this.focusIndex].getWidth(), this.focusImages[this.focusIndex].getHeight(), 4, cellX + 28, rowY - 4 + 25, 33);
                            }
                        }
                    }

                    cellX += 57;
                }

                ++rowNumber;
                rowY += 50;
                // Stops after the first visible row whose next row would start below the grid.
                if (visible && rowY > bottomLimit) {
                    break;
                }
            }

            // Lifting the clip lets the back image in the bottom-right corner be drawn in full.
            g.setClip(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
            g.drawImage(this.backImage, originX + width - 50, originY + height - 40, 20);
        }

    }

    public final void onKeyPressed(int keyCode) {
        // Keys arriving before load finishes are dropped.
        if (!this.ready) {
            return;
        }
        // Keys 12 to 15 move the selection up, down, left and right, 18 picks the selected level
        // and 20 goes back; each move re-centres the scroller on the selected row.
        switch (keyCode) {
        case 12:
            --this.selRow;
            if (this.selRow < 0) {
                this.selRow = 0;
            }
            // scroll by selRow * 50
            this.scroller.scrollToCenter(this.scroller.getScreenX(), this.selRow * 50);
            break;
        case 13:
            ++this.selRow;
            if (this.selRow >= this.totalRows) {
                this.selRow = this.totalRows - 1;
            }
            // Example: with 3 columns, 4 rows and 10 levels, the last level sits in column 3 - 1 -
            // (12 - 10) = 0.
            if (1 + this.selRow * this.columns + this.selCol > RaceScreen.maxLevel){ // clamp to the last level's column
                this.selCol = this.columns - 1 -
                    (this.columns * this.totalRows - RaceScreen.maxLevel);
            }

            this.scroller.scrollToCenter(this.scroller.getScreenX(), this.selRow * 50);
            break;
        case 14:
            // Moving left from column 0 wraps to the last column of the row above; in the top-left
            // cell the selection stays where it is.
            --this.selCol;
            if (this.selCol < 0) {
                --this.selRow;
                if (this.selRow < 0) {
                    this.selRow = 0;
                    this.selCol = 0;
                } else {
                    this.selCol = this.columns - 1;
                }
            }

            this.scroller.scrollToCenter(this.scroller.getScreenX(), this.selRow * 50);
            break;
        case 15:
            // On rows before the last, moving right past the end wraps to column 0 of the next
            // row.
            if (this.selRow < this.totalRows - 1) {
                ++this.selCol;
                if (this.selCol >= this.columns) {
                    this.selCol = 0;
                    ++this.selRow;
                }
            } else if (this.selRow == this.totalRows - 1) {
                // the last row may hold fewer levels
                int right = this.columns - 1 - (this.columns * this.totalRows - RaceScreen.maxLevel);
                if (++this.selCol > right) {
                    this.selCol = right;
                }
            }
            this.scroller.scrollToCenter(this.scroller.getScreenX(), this.selRow * 50);
            break;
        case 18:
            this.selectLevel(1 + this.selRow * this.columns + this.selCol);
            break;
        case 20:
            // When this screen was reached from a race, that race is saved before returning to the
            // main menu in mode 2.
            if (Core.GameCanvas.screenManager.previousScreen instanceof RaceScreen) {
                ((RaceScreen)Core.GameCanvas.screenManager.previousScreen).saveGame();
            }

            this.changeScreen((short)1);
            ((MainMenuScreen2)Core.GameCanvas.screenManager.currentScreen).loadMenuImages();
            MainMenuScreen2.mode = 2;
            break;
        default:
            break;
        }

    }

    public final void onPointerPressed(int action, int x, int y) {
        if (this.ready) {
            // Action -1 starts a scroller touch at the point; any other action ends it.
            if (action != -1) {
                this.scroller.touchActive = false;
            } else {
                this.scroller.onTouchDown(x, y);
            }

            if (x >= this.gridLeft && x <= this.gridLeft + this.gridWidth && y >= this.gridTop && y <= this.gridTop + this.gridHeight) {
                // The column comes from the x offset in 57 px steps, and the row from the y
                // offset, turned into content coordinates with the scroller's screen and view
                // positions, in 50 px steps.
                int col = (x - this.gridLeft) / 57;
                int row = (y - this.gridTop - this.scroller.getScreenY() + this.scroller.getViewY()) / 50;
                int cellTop;
                // When the tapped row sticks out above or below the grid, onTouchMove receives the
                // tap with y shifted by the overhang.
                if ((cellTop = this.gridTop + row * 50 + this.scroller.getCurrentY()) < this.gridTop) {
                    y += this.gridTop - cellTop;
                    this.scroller.onTouchMove(x, y);
                } else if (cellTop + 50 > this.gridTop + this.gridHeight) {
                    y -= cellTop + 50 - this.gridTop - this.gridHeight;
                    this.scroller.onTouchMove(x, y);
                }

                int level = 1 + row * this.columns + col;
                // A tap on the cell that is already selected opens it. Any other tap only moves
                // the selection: the row is capped at the last row, and a cell past the last level
                // is replaced by the last level's column.
                if (col == this.selCol && row == this.selRow) {
                    this.selectLevel(level);
                } else {
                    this.selRow = row < this.totalRows ? row : this.totalRows - 1;
                    if (level <= RaceScreen.maxLevel) {
                        this.selCol = col;
                    } else {
                        this.selCol = this.columns - 1 - (this.columns * this.totalRows - RaceScreen.maxLevel);
                    }
                }

            }

        }
    }

    public final void onPointerDrag(int x, int y) {
        if (this.ready) {
            this.scroller.onTouchMove(x, y);
        }
    }

    public final void onSoftKey(int whichSoftKey, int x, int y) {
        if (whichSoftKey == 2) {
            this.onKeyPressed(20);
        }

    }

    /**
     * direction is not used; the scroller works from the start point, end point and duration.
     */
    public final void onFling(int direction, int toX, int toY, int duration, int fromX, int fromY) {
        if (this.ready) {
            this.scroller.onFling(toX, toY, duration, fromX, fromY);
        }
    }

    /**
     * Runs every tick whether or not ready is set, so load must already have created the scroller
     * and the focus images.
     */
    public final void update() {
        this.scroller.updateScroll();
        // The focus frame flips every third tick, because focusTicks goes back to 0 once it passes
        // 2.
        if (++this.focusTicks > 2) {
            if (++this.focusIndex >= this.focusImages.length) {
                this.focusIndex = 0;
            }

            this.focusTicks = 0;
        }

    }
}
