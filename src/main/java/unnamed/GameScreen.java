/*
 * Runs one race level on a MIDP canvas: startLevel sets the level's targets and first obstacles,
 * update advances the game by one tick, and render paints the current state. update moves through
 * its phases in a fixed order: an intro notice for 30 ticks, then a 3-2-1 countdown, then live
 * play. During live play fuel drains, the clock counts down, and obstacles, a pickup, a bonus
 * sprite and roadside scenery move, while collisions cost time. Positions live in a 480x320 world
 * that the static offsetX and offsetY shift onto the screen. Other code shares this state through
 * RaceScreen.world, RaceScreen.level, RaceScreen.score and the static fuel fields, and release
 * drops every image, so it has to be the last call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds its per-level state in fields that startLevel resets and that update and render read on
 * every tick. It keeps no list of entities: it works with one pickup, up to two obstacles, one
 * bonus sprite and one scenery set.
 */
public final class GameScreen extends Core.Screen {
    /**
     * Set per level tier in startLevel and lowered by one each time a kind-2 pickup spawns, so it
     * counts down the fuel pickups still allowed to appear. It is static, so every instance shares
     * it.
     */
    public static int totalFuel;

    /**
     * The owning race screen; update sets its active flag when the level is lost on time.
     */
    private RaceScreen game;
    public RoadBackground road;

    /**
     * Static camera offsets added to world coordinates when drawing. With a 240x320 screen,
     * offsetX = -((480 - 240) / 2) = -120 and offsetY = 0.
     */
    public static int offsetX, offsetY;
    /**
     * The leftmost scroll offset, derived once from the screen width: -(480 - 240) = -240 on a
     * 240-wide screen.
     */
    public int minScrollX;
    /**
     * Cleared in startLevel; render and update test the copy on RaceScreen.world to decide which
     * roadside and which pickups to show or spawn.
     */
    public boolean turning = false;
    /**
     * Once true, update skips the live-play block, so nothing moves until startLevel clears it.
     */
    public boolean gameOver;

    /**
     * Counts update calls; every 20 calls make one game second, which lowers timeLeft and
     * recoverySeconds.
     */
    private int secondTick = 0;

    public RacerCar player;

    /**
     * Set after a crash in the out-of-fuel branch; while it is true, update only waits for
     * recoverySeconds to reach zero and then puts the car back at its start point.
     */
    public boolean frozen;

    /**
     * The gauge keeps the rule fuelHeight + fuelOffset == fuelImage height: each decay step moves
     * one row from the first to the second, and a refill puts the full height back in fuelHeight.
     */
    private Image fuelBarImage;
    public static Image fuelImage;
    public static int fuelHeight = 0;
    public static int fuelOffset = 0;
    /**
     * Fuel drops by one pixel row each time this reaches 3, so a full gauge lasts three update
     * calls per row of fuelImage.
     */
    private int fuelDecayTick = 0;

    /**
     * Backdrop drawn centred behind every notice; it is static, so it is shared and release clears
     * it for all instances.
     */
    public static Image tabImage;

    /**
     * Reset per level and compared with requiredBars: an empty tank with exactly that count ends
     * the round as won.
     */
    public int collected;

    public Item pickup;
    /**
     * Always two slots; vehicleCount, 1 or 2, says how many of them update, render and release
     * walk over.
     */
    public Obstacle[] vehicles;
    public int vehicleCount;
    /**
     * Bonus sprite that starts running after bonusDelay ticks; render draws it only while its lane
     * is below y 290.
     */
    private RatSprite bonus;

    private Image spareFuelIcon;
    /**
     * Spare fuel cans; when the tank empties, update spends one to refill the gauge.
     */
    public int spareFuel;
    private Image spareItemIcon;
    public int spareItems;

    /**
     * Gains 20 to 30 each time a round is won; update adds to it through RaceScreen.world.
     */
    public int pendingCount;

    private Image clockImage;
    /**
     * Whole game seconds left; lowered every 20 ticks and by 3 on each crash, and the level is
     * lost when it reaches 0 with difficulty still left.
     */
    public int timeLeft;
    /**
     * Index i holds "/(i + 1).png", so countdownStep 2 shows "/3.png" and step 0 shows "/1.png".
     */
    private Image[] countdownImages;

    private int requiredBars;
    /**
     * Derived per level in startLevel and divided into coinShare; this class does not read it
     * otherwise.
     */
    private int targetScore;
    /**
     * Starts at 5 each level and drops by one each time a kind-0 pickup spawns.
     */
    public int maxCoins;
    /**
     * One fifth of targetScore; for example, at level 1 it is 70000 / 5 = 14000.
     */
    public int coinShare;

    private Scenery scenery;

    /**
     * Blink state for the low-fuel and low-time HUD icons; together they show an icon for two
     * frames and hide it for two.
     */
    private int blinkTimer;
    private boolean blinkOn;

    /**
     * Ticks left before the bonus sprite first runs; startLevel picks 100 to 149.
     */
    public int bonusDelay;
    /**
     * Wrapped text of the current fuel or time warning; drawNotice tells the two apart by its line
     * count.
     */
    private String[] noticeLines;

    /**
     * Intro ticks left; while it is above 0, update does nothing else.
     */
    private int readyDelay;
    /**
     * Counts update calls between countdown steps; each step lasts 11 calls.
     */
    private int countdownTick;
    /**
     * Seconds driven with fuel and without a crash; every 5 of them lower road.difficulty by one.
     */
    private int drivingSeconds;
    /**
     * Throttles the crash animation so crashFrame can advance only every second call.
     */
    private int crashTick;


    /**
     * 2, 1, 0 while counting down, used as an index into countdownImages.
     */
    private int countdownStep;
    /**
     * Frames left to show the warning notice; drawNotice lowers it once per render call.
     */
    public int noticeTimer;

    private int noticeY;
    /**
     * With a 320-high screen this is 160 - 16 = 144, the top line of a two-line notice.
     */
    private int noticeBaseY = (Core.GameCanvas.screenHeight / 2 - 16);

    private boolean running;
    /**
     * False during the intro; the first call after readyDelay reaches 0 sets it, and the countdown
     * starts on the call after that.
     */
    private boolean ready;

    /**
     * Keeps update from re-arming the fuel warning on every tick once drawNotice has shown it; it
     * is cleared as soon as the low-fuel condition ends.
     */
    private boolean fuelNoticeShown;
    private boolean timeNoticeShown;

    /**
     * Loads the HUD images and creates the long-lived helpers; the road, the obstacles and the
     * per-level values wait for startLevel.
     */
    public GameScreen(RaceScreen game) {
        this.game = game;
        this.player = new RacerCar();
        // Centres the 480-wide world horizontally. startLevel repeats this on each level start, and
        // update repeats it after a crash.
        offsetX = -((480 - Core.GameCanvas.screenWidth) / 2);
        // On a 320-high screen this is 0; a shorter screen, such as 300, gets -20, so the bottom
        // of the world stays on screen.
        offsetY = -(320 - Core.GameCanvas.screenHeight);
        this.minScrollX = -(480 - Core.GameCanvas.screenWidth);

        // All images load in one try block, so a failure skips every later load and leaves those
        // fields null, with only a console line to show it.
        try {
            fuelImage = Image.createImage("/fuel.png");
            fuelBarImage = Image.createImage("/fuel_bar.png");
            fuelHeight = fuelImage.getHeight();
            fuelOffset = 0;
            spareFuelIcon = Image.createImage("/Item/22.png");
            spareItemIcon = Image.createImage("/Item/32.png");
            clockImage = Image.createImage("/clock.png");
            tabImage = Image.createImage("/tab.png");

            // Three countdown frames for countdownStep values 2, 1 and 0.
            countdownImages = new Image[3];
            for (int i = 0; i < 3;i++){
                countdownImages[i] = Image.createImage("/" + (i +1) + ".png");
            }
        } catch (Exception e){
            System.out.println("Load image fail");
        }
        this.ready = false;
        // The intro notice stays for 30 update calls before the countdown begins.
        this.readyDelay = 30;
        this.noticeY = this.noticeBaseY;
        // Scenery, pickup and bonus live as long as the screen; startLevel only reloads their
        // layouts and frames.
        this.scenery = new Scenery();
        this.pickup = new Item();
        this.bonus = new RatSprite();


    }

    /**
     * Resets every per-level value and rebuilds the road and obstacles. The live phase of update
     * reads road without a null check, so this must run before play starts.
     */
    public final void startLevel(){
        // Clears only this screen's flag; the RaceScreen.gameOver and roundActive flags read by
        // render are left as they are.
        gameOver = false;
        this.collected = 0;
        this.ready = false;
        this.readyDelay = 30;
        this.fuelNoticeShown = false;
        this.timeNoticeShown = false;
        this.drivingSeconds = 0;
        // Levels 1 to 7 fall from 70000 by 10000 per level (level 7 gives 10000); from level 8 the
        // scale restarts at 9000 and falls by 1000 (level 12 gives 5000).
        if (RaceScreen.level < 8){
            this.targetScore = 70000 - 10000 * (RaceScreen.level - 1);
        } else {
            this.targetScore = 9000 - 1000 * (RaceScreen.level - 8);
        }
        this.maxCoins = 5;
        this.coinShare = this.targetScore / this.maxCoins;
        // Three-level tiers: levels 1-3 need 2 bars in 51 s with 5 fuel pickups, levels 4-6 need 4
        // in 81 s with 6, levels 7-9 need 6 in 111 s with 7, and level 10 and above need 8 in 135
        // s with 8.
        if (RaceScreen.level < 4){
            this.requiredBars = 2;
            this.timeLeft = 51;
            totalFuel = 5;
        } else if (RaceScreen.level < 7){
            this.requiredBars = 4;
            this.timeLeft = 81;
            totalFuel = 6;
        } else if (RaceScreen.level < 10){
            this.requiredBars = 6;
            this.timeLeft = 111;
            totalFuel = 7;
        } else {
            this.requiredBars = 8;
            this.timeLeft = 135;
            totalFuel = 8;
        }


        // Fills the gauge again; the null check keeps a failed image load from stopping the level
        // start.
        if (fuelImage != null){
            this.fuelHeight = fuelImage.getHeight();
            this.fuelOffset = 0;
        }

        // A new road per level, so road state such as difficulty starts fresh.
        this.road = new RoadBackground();
        // The countdown begins at index 2, which shows the "3" frame.
        this.countdownStep = 2;
        this.running = false;
        this.turning = false;
        this.spareFuel = 0;
        this.spareItems = 0;
        this.noticeTimer = 0;
        this.blinkTimer = 0;
        this.blinkOn = true;

        this.player.init();
        // The car starts at world (240, 290), centred on the 480-wide road near the bottom edge.
        this.player.posX = 240;
        this.player.posY = 290;
        offsetX = -((480 - Core.GameCanvas.screenWidth) / 2);
        offsetY = -(320 - Core.GameCanvas.screenHeight);
        this.scenery.loadLayout();
        this.pickup.loadImages();
        this.pickup.randomize();
        // nextInt(2) << 1 is 0 or 2, so the first pickup kind is always 1 or 3; later spawns take
        // their kind from randomize.
        this.pickup.kind = ((GameConstants.random.nextInt(2)) << 1) +1;
        // One or two obstacles with equal odds.
        this.vehicleCount = (GameConstants.random.nextInt(2) + 1);
        this.vehicles = new Obstacle[2];
        this.vehicles[0] = new Obstacle();
        this.vehicles[0].setPosition(240, 230);
        // The speed below depends on the kind and obstacleType that pickNext leaves.
        this.vehicles[0].pickNext();
        if (this.vehicles[0] != null){
            // Kind 0: types 3 to 5 move at a fixed 2, types 6 to 8 and above 11 at the slow rate,
            // and the rest at the full rate. Kind 1: types above 2 are slow and the rest full. The
            // full rate (level + 1) / 2 + 1 gives 2 at level 1 and 7 at level 12, and the slow
            // rate halves it, giving 1 and 3.
            if (this.vehicles[0].kind == 0){
                if (this.vehicles[0].kind == 0 && this.vehicles[0].obstacleType > 2 && this.vehicles[0].obstacleType < 6){
                    this.vehicles[0].velocity = 2;
                } else if((this.vehicles[0].obstacleType > 5 && this.vehicles[0].obstacleType < 9) || this.vehicles[0].obstacleType > 11){
                    this.vehicles[0].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                } else {
                    this.vehicles[0].velocity = (RaceScreen.level + 1) / 2 + 1;
                }
            }
            else {
                if (this.vehicles[0].obstacleType > 2){
                    this.vehicles[0].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                } else {
                    this.vehicles[0].velocity = (RaceScreen.level + 1) / 2 + 1;
                }
            }
        }
        // Builds the obstacle in the slot given by vehicleCount - 1, using the same speed rules as
        // above.
        this.vehicles[vehicleCount -1] = new Obstacle();
        this.vehicles[vehicleCount - 1].setPosition(240, 230);
        // hardMode is set when the first obstacle is a low type for its kind: kind 0 below 4 or
        // kind 1 below 3.
        if ((this.vehicles[0].kind == 0 && this.vehicles[0].obstacleType < 4) || (this.vehicles[0].kind == 1 && this.vehicles[0].obstacleType < 3)) {
            this.vehicles[vehicleCount - 1].hardMode = true;
        }
        this.vehicles[vehicleCount - 1].pickNext();
        if (this.vehicles[vehicleCount - 1] != null) {
            if (this.vehicles[vehicleCount - 1].kind == 0) {
                if (this.vehicles[vehicleCount - 1].kind == 0 && this.vehicles[vehicleCount - 1].obstacleType > 2
                        && this.vehicles[vehicleCount - 1].obstacleType < 6) {
                    this.vehicles[vehicleCount - 1].velocity = 2;
                } else if ((this.vehicles[vehicleCount - 1].obstacleType > 5 && this.vehicles[vehicleCount - 1].obstacleType < 9)
                        || this.vehicles[vehicleCount - 1].obstacleType > 11) {
                    this.vehicles[vehicleCount - 1].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                } else {
                    this.vehicles[vehicleCount - 1].velocity = (RaceScreen.level + 1) / 2 + 1;
                }
            } else {
                if (this.vehicles[vehicleCount - 1].obstacleType > 2) {
                    this.vehicles[vehicleCount - 1].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                } else {
                    this.vehicles[vehicleCount - 1].velocity = (RaceScreen.level + 1) / 2 + 1;
                }
            }
        }
        // Only a second obstacle starts out launched; update checks collisions only for launched
        // obstacles.
        if (vehicleCount == 2){
            this.vehicles[vehicleCount -1].launched = true;
        }
        this.bonus.loadFrames();

        // The bonus sprite gets the level number, and its first run waits 100 to 149 ticks.
        this.bonus.step = RaceScreen.level;
        this.bonusDelay = GameConstants.random.nextInt(50) + 100;

    }

    /**
     * Paints back to front: sky, road, scenery, pickup, obstacles behind the car, the car, the
     * bonus sprite, obstacles in front of the car, and then the HUD and any notices. Moving a step
     * changes what overlaps what.
     */
    public final void render(Graphics g) {
        // In a rotated layout only a warning on black is drawn, and the game scene is skipped
        // entirely.
        if (Core.GameCanvas.rotated) {
            g.setColor(0);
            g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
            drawText(g, "Game không hỗ trợ xoay màn hình", Core.GameCanvas.screenWidth >> 1,
                    Core.GameCanvas.screenHeight >> 1, 2, 0xff0000);
            return;
        }

        // Road and horizon, mirrored when the road turns the other way
        if (this.road != null) {
            // Anchor 36 is BOTTOM|LEFT, so the sky image's bottom edge sits on world y 227, the
            // horizon.
            g.drawImage(road.backgrounds[road.backgroundIndex], offsetX, 227 + offsetY, 36);
            // For direction 0 the lane-line image is anchored BOTTOM|RIGHT (40) so it ends at
            // world x 240. Otherwise both images are flipped with transform 2 (TRANS_MIRROR), and
            // the lane lines start at x 240 instead.
            if (road.direction == 0) {
                g.drawImage(road.streetsideImages[road.scrollOffset][road.streetFrame], offsetX, 320 + offsetY, 36);
                g.drawImage(road.racerLineImages[road.scrollOffset][road.streetFrame], 240 + offsetX, 320 + offsetY, 40);
            } else {
                g.drawRegion(road.streetsideImages[road.scrollOffset][road.streetFrame], 0, 0,
                        road.streetsideImages[road.scrollOffset][road.streetFrame].getWidth(),
                        road.streetsideImages[road.scrollOffset][road.streetFrame].getHeight(), 2, offsetX, 320 + offsetY, 36);
                g.drawRegion(road.racerLineImages[road.scrollOffset][road.streetFrame], 0, 0,
                        road.racerLineImages[road.scrollOffset][road.streetFrame].getWidth(),
                        road.racerLineImages[road.scrollOffset][road.streetFrame].getHeight(), 2, 240 + offsetX,
                        320 + offsetY, 36);
            }
        }

        // Roadside scenery; while turning only the side matching the road direction is drawn
        if (this.scenery != null) {
            // Direction 1 keeps the left side, and any other direction keeps the right side.
            if (!RaceScreen.world.turning) {
                // A mover count of 2 draws both slots, and any other value draws only slot 0.
                if (scenery.rightMoverCount == 2) {
                    scenery.rightMovers[0].draw(g);
                    scenery.rightMovers[1].draw(g);
                } else {
                    scenery.rightMovers[0].draw(g);
                }
                if (scenery.leftMoverCount == 2) {
                    scenery.leftMovers[0].drawMirrored(g);
                    scenery.leftMovers[1].drawMirrored(g);
                } else {
                    scenery.leftMovers[0].drawMirrored(g);
                }
                scenery.leftProps[0].draw(g);
                scenery.leftProps[1].draw(g);
                scenery.leftProps[2].draw(g);
                scenery.rightProps[0].draw(g);
                scenery.rightProps[1].draw(g);
                scenery.rightProps[2].draw(g);
            } else if (RaceScreen.world.road.direction == 1) {
                if (scenery.leftMoverCount == 2) {
                    scenery.leftMovers[0].drawMirrored(g);
                    scenery.leftMovers[1].drawMirrored(g);
                } else {
                    scenery.leftMovers[0].drawMirrored(g);
                }
                scenery.leftProps[0].draw(g);
                scenery.leftProps[1].draw(g);
                scenery.leftProps[2].draw(g);
            } else {
                if (scenery.rightMoverCount == 2) {
                    scenery.rightMovers[0].draw(g);
                    scenery.rightMovers[1].draw(g);
                } else {
                    scenery.rightMovers[0].draw(g);
                }
                scenery.rightProps[0].draw(g);
                scenery.rightProps[1].draw(g);
                scenery.rightProps[2].draw(g);
            }
        }

        // Nothing on the road is drawn until the countdown ends.
        if (running) {
            if (this.pickup != null) {
                Item item = this.pickup;
                // The pickup is drawn only while the tank has fuel. While turning, only pickups
                // with speedIndex below 4 show for direction 1, and only those with speedIndex
                // above 3 show otherwise. Anchor 33 is BOTTOM|HCENTER.
                if (item.active && RaceScreen.world.spareFuel >= 0 && fuelHeight > 0) {
                    if (!RaceScreen.world.turning) {
                        g.drawImage(item.images[item.kind][item.frame], item.x + offsetX, item.y + offsetY, 33);
                    } else if (RaceScreen.world.road.direction == 1) {
                        if (item.speedIndex < 4) {
                            g.drawImage(item.images[item.kind][item.frame], item.x + offsetX, item.y + offsetY, 33);
                        }
                    } else if (item.speedIndex > 3) {
                        g.drawImage(item.images[item.kind][item.frame], item.x + offsetX, item.y + offsetY, 33);
                    }
                }
            }
            // First pass: an obstacle above the car (smaller y), or one already hit, is drawn
            // before the car so the car covers it.
            if (this.vehicles != null) {
                if (this.vehicleCount == 1) {
                    if (this.vehicles[0] != null && (this.vehicles[0].y < this.player.posY ||
                            (this.vehicles[0].y >= this.player.posY && this.vehicles[0].hit))) {
                        this.vehicles[0].draw(g);
                    }
                } else if (this.vehicles[0] != null && this.vehicles[1] != null) {
                    // With two obstacles, the one with the smaller y, which is farther up the
                    // road, is drawn first so the nearer one overlaps it.
                    if (this.vehicles[1].y < this.vehicles[0].y) {
                        if (this.vehicles[1].y < this.player.posY ||
                                (this.vehicles[1].y >= this.player.posY && this.vehicles[1].hit)) {
                            this.vehicles[1].draw(g);
                        }
                        if (this.vehicles[0].y < this.player.posY ||
                                (this.vehicles[0].y >= this.player.posY && this.vehicles[0].hit)) {
                            this.vehicles[0].draw(g);
                        }
                    } else {
                        if (this.vehicles[0].y < this.player.posY ||
                                (this.vehicles[0].y >= this.player.posY && this.vehicles[0].hit)) {
                            this.vehicles[0].draw(g);
                        }
                        if (this.vehicles[1].y < this.player.posY ||
                                (this.vehicles[1].y >= this.player.posY && this.vehicles[1].hit)) {
                            this.vehicles[1].draw(g);
                        }
                    }
                } else {
                    // Reached only when vehicleCount is 2 but a slot is still null; it draws
                    // whichever slots exist.
                    for (int i = 0; i < this.vehicleCount; i++) {
                        if (this.vehicles[i] != null && (this.vehicles[i].y < this.player.posY ||
                                (this.vehicles[i].y >= this.player.posY && this.vehicles[i].hit))) {
                            this.vehicles[i].draw(g);
                        }
                    }
                }
            }
        }

        if (this.player != null) {
            this.player.render(g);
        }

        // The sprite's world position is turned into screen space with fixed offsets; it is drawn
        // BOTTOM|LEFT facing one way or mirrored BOTTOM|RIGHT facing the other.
        if (this.bonus != null && this.bonus.lane > 290){
            RatSprite rat = this.bonus;
            if (rat.running) {
                if (rat.direction == 0) {
                    g.drawImage(rat.frames[rat.frameIndex], rat.posX - (480 - Core.GameCanvas.screenWidth) / 2,
                            rat.lane - (320 - Core.GameCanvas.screenHeight), 36);
                } else {
                    g.drawRegion(rat.frames[rat.frameIndex], 0, 0, rat.frames[rat.frameIndex].getWidth(),
                            rat.frames[rat.frameIndex].getHeight(), 2,
                            rat.posX - (480 - Core.GameCanvas.screenWidth) / 2,
                            rat.lane - (320 - Core.GameCanvas.screenHeight), 40);
                }
            }
        }
        // Second pass: obstacles at or below the car that have not been hit are drawn over it, so
        // they read as being in front.
        if (this.running && this.vehicles != null) {
            if (this.vehicleCount == 1) {
                if (this.vehicles[0] != null && this.vehicles[0].y >= this.player.posY && !this.vehicles[0].hit) {
                    this.vehicles[0].draw(g);
                }
            } else if (this.vehicles[0] != null && this.vehicles[1] != null) {
                if (this.vehicles[1].y < this.vehicles[0].y) {
                    if (this.vehicles[1].y >= this.player.posY && !this.vehicles[1].hit) {
                        this.vehicles[1].draw(g);
                    }
                    if (this.vehicles[0].y >= this.player.posY && !this.vehicles[0].hit) {
                        this.vehicles[0].draw(g);
                    }
                } else {
                    if (this.vehicles[0].y >= this.player.posY && !this.vehicles[0].hit) {
                        this.vehicles[0].draw(g);
                    }
                    if (this.vehicles[1].y >= this.player.posY && !this.vehicles[1].hit) {
                        this.vehicles[1].draw(g);
                    }
                }
            } else {
                for (int i = 0; i < this.vehicleCount; i++) {
                    if (this.vehicles[i] != null && this.vehicles[i].y >= this.player.posY && !this.vehicles[i].hit) {
                        this.vehicles[i].draw(g);
                    }
                }
            }
        }

        // The gauge is drawn as a region that starts fuelOffset rows down the image and is
        // anchored at its bottom, so as fuel drains the top shrinks while the bottom stays at y
        // 109.
        g.drawImage(fuelBarImage, 10, 110, 33);
        g.drawRegion(fuelImage, 0, fuelOffset, fuelImage.getWidth(), fuelHeight, 0, 10, 109, 33);
        // With the tank at 10 rows or less and no spare can, the spare-fuel icon blinks: two drawn
        // frames, then two hidden frames as blinkTimer counts 0, 1, 2, 1, 0. Between rounds and
        // after game over it stays steady.
        if (fuelHeight <= 10 && spareFuel <= 0 && !RaceScreen.gameOver && !RaceScreen.roundActive) {
            if (blinkTimer < 2 && blinkOn) {
                g.drawImage(spareFuelIcon, Core.GameCanvas.screenWidth - 50, 20, 17);
                blinkTimer++;
            } else {
                blinkOn = false;
                blinkTimer--;
                if (blinkTimer <= 0) {
                    blinkTimer = 0;
                    blinkOn = true;
                }
            }
        } else {
            g.drawImage(spareFuelIcon, Core.GameCanvas.screenWidth - 50, 20, 17);
        }
        // The count is drawn 20 pixels to the right of the icon's left edge and centred on the
        // icon's height.
        GameUtils.drawNumber(g, spareFuel, Core.GameCanvas.screenWidth - 30, 20 + spareFuelIcon.getHeight() / 2, 6, false);

        // The spare-item icon sits 7 pixels below the spare-fuel icon.
        g.drawImage(spareItemIcon, Core.GameCanvas.screenWidth - 50, 20 + spareFuelIcon.getHeight() + 7, 17);
        GameUtils.drawNumber(g, spareItems, Core.GameCanvas.screenWidth - 30, 20 + spareFuelIcon.getHeight() + 7 + spareItemIcon.getHeight() / 2, 6, false);

        // The same two-on, two-off blink marks the clock in the last 10 seconds.
        if (timeLeft <= 10 && !RaceScreen.gameOver && !RaceScreen.roundActive) {
            if (blinkTimer < 2 && blinkOn) {
                g.drawImage(clockImage, Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight, 33);
                blinkTimer++;
            } else {
                blinkOn = false;
                blinkTimer--;
                if (blinkTimer <= 0) {
                    blinkTimer = 0;
                    blinkOn = true;
                }
            }
        } else {
            g.drawImage(clockImage, Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight, 33);
        }
        // Three-digit times start 7 pixels farther left than shorter ones, so the number stays
        // centred on the clock.
        if (timeLeft >= 100){
            GameUtils.drawNumber(g, timeLeft, Core.GameCanvas.screenWidth / 2 - 17, Core.GameCanvas.screenHeight - clockImage.getHeight() / 2, 6, false);
        } else {
            GameUtils.drawNumber(g, timeLeft, Core.GameCanvas.screenWidth / 2 - 10, Core.GameCanvas.screenHeight - clockImage.getHeight() / 2, 6, false);
        }

        if (this.pickup != null) {
            this.pickup.drawMessage(g);
        }

        // A low-fuel or low-time warning shows for as long as noticeTimer lasts; between rounds
        // and after game over the timer is cleared so the warning ends.
        if ((fuelHeight <= 10 && spareFuel <= 0) || timeLeft <= 10) {
            drawNotice(g);
            if (RaceScreen.gameOver || RaceScreen.roundActive){
                noticeTimer = 0;
            }
        }

        // Anchor 3 is HCENTER|VCENTER, so the countdown digit is centred on the screen.
        if (!running) {
            g.drawImage(this.countdownImages[countdownStep], Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight / 2, 3);
        }
        // During the intro the level's requirement is drawn on every frame.
        if (!ready) {
            drawNotice(g);
        }

        if (this.player != null) {
            // Clears any pending car message between rounds and after game over before it is
            // drawn.
            if (RaceScreen.gameOver || RaceScreen.roundActive){
                this.player.messageTimer = 0;
            }
            this.player.drawMessage(g);
        }

    }
    /**
     * A lane value of 1 or 2 selects the car's frame row in player.frames, which collision boxes
     * also use; a crashed car cannot turn.
     */
    public final void steerLeft() {
        if (!this.player.crashed) {
            this.player.lane = 1;
        }
    }

    public final void steerRight() {
        if (!this.player.crashed) {
            this.player.lane = 2;
        }
    }

    /**
     * Straightens the car even when it has crashed.
     */
    public final void steerStraight() {
        this.player.lane = 0;
    }
    /**
     * Edges count as touching: boxes at x 0 width 10 and at x 10 overlap because 10 <= 0 + 10.
     */
    public static final boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2,
            int h2) {
        // True when the two boxes overlap
        if (y2 + h2 >= y1 && y2 <= y1 + h1 && x2 + w2 >= x1 && x2 <= x1 + w1) {
            return true;
        }
        return false;
    }

    /**
     * After the intro it draws the queued warning for noticeTimer frames; during the intro it
     * draws the requirement text instead.
     */
    private void drawNotice(Graphics g) {
        if (ready) {
            if (noticeTimer > 0) {
                g.drawImage(tabImage, Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight / 2, 3);
                noticeY = noticeBaseY;
                // A one-line warning is taken to be the time warning and is moved down 9 pixels to
                // centre it on the tab; any other length marks the fuel warning as shown.
                if (noticeLines.length == 1) {
                    noticeY = noticeBaseY + 9;
                    timeNoticeShown = true;
                } else {
                    fuelNoticeShown = true;
                }
                for (int i = 0; i < noticeLines.length; i++) {
                    drawText(g, noticeLines[i], Core.GameCanvas.screenWidth / 2, noticeY, 2, 0xff332a);
                    noticeY += Core.GameCanvas.screenManager.font.lineHeight;
                }
                noticeTimer--;
                System.out.println(">>>>>paint notice>>>>>" + noticeTimer);
            }
        } else {
            g.drawImage(tabImage, Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight / 2, 3);

            // Levels 1 to 5 show only the bar count; from level 6 a second line above it greets
            // the final.
            if (RaceScreen.level < 6){
                drawText(g, "Bạn cần " + requiredBars + " bình xăng", Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight / 2 - 7, 2, 0xff332a);

            } else {
                drawText(g, "Vào chung kết. Chúc mừng!", Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight / 2 - 16, 2, 0xff332a);
                drawText(g, "Bạn cần " + requiredBars + " bình xăng", Core.GameCanvas.screenWidth / 2, Core.GameCanvas.screenHeight / 2 + 1, 2, 0xff332a);
            }
        }
    }

    /**
     * Runs one game tick. First readyDelay counts down the intro notice, then the 3-2-1 countdown
     * runs, then live play. A frozen car waits until recoverySeconds runs out and then resets in place.
     */
    public final void update() {
        // Each call is one tick; the first branch runs the countdown and live play, and the final
        // else branch runs the intro delay.
        if (ready) {
            if (this.pickup != null) {
                this.pickup.scrollMessage();
            }
            // Every 11th call moves the countdown down one step; after step 0 the next step sets
            // running. From 2, play begins after 33 calls.
            if (!running) {
                this.countdownTick++;
                if (this.countdownTick > 10) {
                    this.countdownTick = 0;
                    if (countdownStep > 0) {
                        countdownStep--;
                        return;
                    } else {
                        running = true;
                        return;
                    }
                }
            } else if (!gameOver) {
                // An empty tank with exactly requiredBars collected sets difficulty to 0, which
                // the win check below treats as a finished round.
                if (road != null) {
                    if(fuelHeight <= 0 && collected == requiredBars){
                        road.difficulty = 0;
                    }
                }
                secondTick++;
                // Every 20 ticks one game second passes.
                if (secondTick >= 20) {
                    System.out.println(">>>>>>" + secondTick);
                    secondTick = 0;
                    if (this.timeLeft > 0) {
                        this.timeLeft--;
                    }
                    if (this.player != null) {
                        if (this.player.recoverySeconds > 0) {
                            this.player.recoverySeconds--;
                        }
                        // Only seconds spent driving with fuel and without a crash count toward
                        // lowering difficulty.
                        if (!player.crashed && spareFuel >= 0 && fuelHeight > 0){
                            drivingSeconds++;
                        }
                    }
                }
                // The counter is reset after each drop, so difficulty falls by one every 5 such
                // seconds.
                if (drivingSeconds == 5 && road != null){
                    road.difficulty--;
                    drivingSeconds = 0;
                }

                // Round won: award the level's score once
                if (this.timeLeft >= 0 && this.road.difficulty <= 0) {
                    if (!RaceScreen.roundActive) {
                        // The bonus for level n is 1000 * n * (n + 1), for example level 3 gives
                        // 12000 and level 12 gives 156000; other levels add nothing.
                        if (RaceScreen.level == 1)
                            RaceScreen.score += 2000;
                        else if (RaceScreen.level == 2)
                            RaceScreen.score += 6000;
                        else if (RaceScreen.level == 3)
                            RaceScreen.score += 12000;
                        else if (RaceScreen.level == 4)
                            RaceScreen.score += 20000;
                        else if (RaceScreen.level == 5)
                            RaceScreen.score += 30000;
                        else if (RaceScreen.level == 6)
                            RaceScreen.score += 42000;
                        else if (RaceScreen.level == 7)
                            RaceScreen.score += 56000;
                        else if (RaceScreen.level == 8)
                            RaceScreen.score += 72000;
                        else if (RaceScreen.level == 9)
                            RaceScreen.score += 90000;
                        else if (RaceScreen.level == 10)
                            RaceScreen.score += 110000;
                        else if (RaceScreen.level == 11) 
                            RaceScreen.score += 132000;
                        else if (RaceScreen.level == 12) 
                            RaceScreen.score += 156000;
                        // Each won round also adds 20 to 30 to pendingCount, drawn from the road's
                        // random source.
                        RaceScreen.world.pendingCount += this.road.random.nextInt(11) + 20;

                    }
                    RaceScreen.roundActive = true;
                }
                // Xử lí game over khi hết giờ
                if (this.timeLeft <= 0 && this.road.difficulty > 0) {
                    // The owning screen is flagged through its active field, and this screen's own
                    // live play stops.
                    gameOver = true;
                    this.game.active = true;
                    System.out.println(">>>>>>over game!!!!!!!!>>>>>>>>");
                }

                // The warning text is set and its timer armed on every tick until drawNotice marks
                // it as shown; the other flag keeps the fuel and time warnings from replacing each
                // other.
                if (fuelHeight <= 10 && spareFuel <= 0) {
                    if (!fuelNoticeShown && !timeNoticeShown) {
                        this.noticeLines = Core.GameCanvas.screenManager.font.wrapText("Bạn cần thêm xăng. Ghé shop nào!!!", 150);
                        this.noticeTimer = 27;
                        System.out.println(">>>>>Test fuel!>>>>>>" + fuelHeight);
                    }
                } else {
                    fuelNoticeShown = false;
                }
                // The same arming rule applies to the time warning; its text wraps to one line at
                // width 150, which is how drawNotice tells it apart.
                if (timeLeft <= 10) {
                    if (!fuelNoticeShown && !timeNoticeShown) {
                        this.noticeLines = Core.GameCanvas.screenManager.font.wrapText("Hết giờ. Ghé shop nào!!!", 150);
                        this.noticeTimer = 27;
                        System.out.println(">>>>>Test time!>>>>>>" + noticeTimer);
                    }
                } else {
                    timeNoticeShown = false;
                }

                // All live movement, fuel drain and collision checks run only while the car is not
                // frozen.
                if (!this.frozen) {
                    // Having a spare can cancels any warning being shown.
                    if (spareFuel > 0) {
                        this.noticeTimer = 0;
                    }
                    // Each decay step moves one row from fuelHeight to fuelOffset; at 0 both are
                    // clamped to an empty gauge.
                    this.fuelDecayTick++;
                    if (this.fuelDecayTick >= 3) {
                        this.fuelDecayTick = 0;
                        this.fuelHeight--;
                        this.fuelOffset++;
                        if (this.fuelHeight <= 0) {
                            this.fuelHeight = 0;
                            this.fuelOffset = fuelImage.getHeight();
                        }
                    }
                    // Xu ly khi nhien lieu can
                    if (this.fuelHeight <= 0) {
                        this.fuelHeight = 0;
                        this.fuelOffset = fuelImage.getHeight();
                        // An empty tank takes a spare can at once if there is one, refills the
                        // gauge, and shows a message on the car for 20 ticks.
                        if (this.spareFuel > 0) {
                            this.fuelHeight = fuelImage.getHeight();
                            this.fuelOffset = 0;
                            if (this.player != null) {
                                this.player.message = "Dùng xăng";
                                this.player.messageTimer = 20;
                            }
                            this.spareFuel--;
                        }
                    }
                    // Update vehicles on the road
                    if (this.vehicles != null) {
                        for (int i = 0; i < this.vehicleCount; i++) {
                            if (this.vehicles[i] != null) {
                                // Kind-0 obstacles of type above 2 stop while the car is crashed;
                                // all other obstacles keep moving.
                                if (this.vehicles[i].kind == 0 && this.vehicles[i].obstacleType > 2) {
                                    if (this.player != null && !this.player.crashed) {
                                        this.vehicles[i].move();
                                        if (this.vehicleCount == 2) {
                                            // An obstacle counts as passed once its y is below 300
                                            // plus its current image height, so it is off the
                                            // bottom; the passed flag makes this happen once per
                                            // obstacle.
                                            if (!this.vehicles[i].passed && ((this.vehicles[i].kind == 0
                                                    && this.vehicles[i].y >= 300
                                                            + this.vehicles[i].obstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame]
                                                                    .getHeight())
                                                    || (this.vehicles[i].kind == 1 && this.vehicles[i].y >= 300
                                                            + this.vehicles[i].altObstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame]
                                                                    .getHeight()))) {
                                                // With two obstacles, the first one to pass locks
                                                // itself; when the second passes, the count is
                                                // rolled again and the locks and hardMode are set
                                                // for the next wave.
                                                if (i == 0) {
                                                    this.vehicles[i].locked = true;
                                                } else {
                                                    this.vehicleCount = (GameConstants.random.nextInt(2) + 1);
                                                    if (this.vehicleCount == 1) {
                                                        this.vehicles[0].locked = false;
                                                        this.vehicles[1].locked = true;
                                                    } else {
                                                        this.vehicles[0].locked = false;
                                                        this.vehicles[1].locked = false;
                                                        this.vehicles[1].hardMode = true;
                                                    }
                                                }
                                                this.vehicles[i].passed = true;
                                            }
                                        } else if (!this.vehicles[i].passed && ((this.vehicles[i].kind == 0
                                                && this.vehicles[i].y >= 300
                                                        + this.vehicles[i].obstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame].getHeight())
                                                || (this.vehicles[i].kind == 1
                                                        && this.vehicles[i].y >= 300 + this.vehicles[i].altObstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame]
                                                                .getHeight()))) {
                                            // With one obstacle, passing rolls the count again; if
                                            // it becomes 2 and slot 1 is empty, a new obstacle is
                                            // built there with the same speed rules as startLevel
                                            // and launched at once.
                                            this.vehicleCount = (GameConstants.random.nextInt(2) + 1);
                                            if (this.vehicleCount == 1) {
                                                this.vehicles[0].locked = false;
                                                if (this.vehicles[1] != null) {
                                                    this.vehicles[1].locked = true;
                                                }
                                            } else {
                                                this.vehicles[0].locked = false;
                                                if (vehicles[1] != null) {
                                                    this.vehicles[1].locked = false;
                                                    this.vehicles[1].hardMode = true;
                                                } else {
                                                    this.vehicles[this.vehicleCount - 1] = new Obstacle();
                                                    this.vehicles[this.vehicleCount - 1].setPosition(240, 230);
                                                    if ((this.vehicles[0].kind == 0 && this.vehicles[0].obstacleType < 4)
                                                            || (this.vehicles[0].kind == 1 && this.vehicles[0].obstacleType < 3)) {
                                                        this.vehicles[this.vehicleCount - 1].hardMode = true;
                                                    }
                                                    this.vehicles[this.vehicleCount - 1].pickNext();
                                                    if (this.vehicles[this.vehicleCount - 1] != null) {
                                                        if (this.vehicles[this.vehicleCount - 1].kind == 0) {
                                                            if (this.vehicles[this.vehicleCount - 1].kind == 0
                                                                    && this.vehicles[this.vehicleCount - 1].obstacleType > 2 && this.vehicles[this.vehicleCount - 1].obstacleType < 6) {
                                                                this.vehicles[this.vehicleCount - 1].velocity = 2;
                                                            } else if ((this.vehicles[this.vehicleCount - 1].obstacleType > 5
                                                                            && this.vehicles[this.vehicleCount
                                                                                   - 1].obstacleType < 9)
                                                                    || this.vehicles[this.vehicleCount - 1].obstacleType > 11) {
                                                                this.vehicles[this.vehicleCount
                                                                        - 1].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                                                            } else {
                                                                this.vehicles[this.vehicleCount
                                                                        - 1].velocity = (RaceScreen.level + 1) / 2 + 1;
                                                            }
                                                        } else {
                                                            if (this.vehicles[this.vehicleCount - 1].obstacleType > 2) {
                                                                this.vehicles[this.vehicleCount
                                                                      - 1].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                                                            } else {
                                                                this.vehicles[this.vehicleCount
                                                                      - 1].velocity = (RaceScreen.level + 1) / 2 + 1;
                                                            }
                                                        }
                                                    }
                                                    this.vehicles[this.vehicleCount - 1].launched = true;
                                                }
                                            }
                                            this.vehicles[i].passed = true;
                                        }
                                    }
                                } else {
                                    // Obstacles outside the crash-sensitive group move on every
                                    // tick and use the same passing rules.
                                    this.vehicles[i].move();
                                    if (this.vehicleCount == 2) {
                                        if (!this.vehicles[i].passed && ((this.vehicles[i].kind == 0
                                                && this.vehicles[i].y >= 300 + this.vehicles[i].obstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame]
                                                                .getHeight())
                                                || (this.vehicles[i].kind == 1
                                                        && this.vehicles[i].y >= 300
                                                                + this.vehicles[i].altObstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame].getHeight()))) {
                                            if (i == 0) {
                                                this.vehicles[i].locked = true;
                                            } else {
                                                this.vehicleCount = (GameConstants.random.nextInt(2) + 1);
                                                if (this.vehicleCount == 1) {
                                                    this.vehicles[0].locked = false;
                                                    this.vehicles[1].locked = true;
                                                } else {
                                                    this.vehicles[0].locked = false;
                                                    this.vehicles[1].locked = false;
                                                    this.vehicles[1].hardMode = true;
                                                }
                                            }
                                            this.vehicles[i].passed = true;
                                        }
                                    } else if (!this.vehicles[i].passed && ((this.vehicles[i].kind == 0
                                            && this.vehicles[i].y >= 300
                                                    + this.vehicles[i].obstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame].getHeight())
                                            || (this.vehicles[i].kind == 1
                                                    && this.vehicles[i].y >= 300
                                                            + this.vehicles[i].altObstacleImages[this.vehicles[i].obstacleType][this.vehicles[i].frame].getHeight()))) {
                                        this.vehicleCount = (GameConstants.random.nextInt(2) + 1);
                                        if (this.vehicleCount == 1) {
                                            this.vehicles[0].locked = false;
                                            if (this.vehicles[1] != null) {
                                                this.vehicles[1].locked = true;
                                            }
                                        } else {
                                            this.vehicles[0].locked = false;
                                            if(vehicles[1] != null){
                                                this.vehicles[1].locked = false;
                                                this.vehicles[1].hardMode = true;
                                            } else {
                                                this.vehicles[this.vehicleCount - 1] = new Obstacle();
                                                this.vehicles[this.vehicleCount - 1].setPosition(240, 230);
                                                if ((this.vehicles[0].kind == 0 && this.vehicles[0].obstacleType < 4)
                                                        || (this.vehicles[0].kind == 1 && this.vehicles[0].obstacleType < 3)) {
                                                    this.vehicles[this.vehicleCount - 1].hardMode = true;
                                                }
                                                this.vehicles[this.vehicleCount - 1].pickNext();
                                                if (this.vehicles[this.vehicleCount - 1] != null) {
                                                    if (this.vehicles[this.vehicleCount - 1].kind == 0) {
                                                        if (this.vehicles[this.vehicleCount - 1].kind == 0
                                                                && this.vehicles[this.vehicleCount - 1].obstacleType > 2 && this.vehicles[this.vehicleCount - 1].obstacleType < 6) {
                                                            this.vehicles[this.vehicleCount - 1].velocity = 2;
                                                        } else if ((this.vehicles[this.vehicleCount - 1].obstacleType > 5
                                                                        && this.vehicles[this.vehicleCount
                                                                               - 1].obstacleType < 9)
                                                                || this.vehicles[this.vehicleCount - 1].obstacleType > 11) {
                                                            this.vehicles[this.vehicleCount
                                                                    - 1].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                                                        } else {
                                                            this.vehicles[this.vehicleCount
                                                                    - 1].velocity = (RaceScreen.level + 1) / 2 + 1;
                                                        }
                                                    } else {
                                                        if (this.vehicles[this.vehicleCount - 1].obstacleType > 2) {
                                                            this.vehicles[this.vehicleCount - 1].velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
                                                        } else {
                                                            this.vehicles[this.vehicleCount - 1].velocity = (RaceScreen.level + 1) / 2 + 1;
                                                        }
                                                    }
                                                }
                                                this.vehicles[this.vehicleCount - 1].launched = true;
                                            }
                                        }
                                        this.vehicles[i].passed = true;
                                    }
                                }
                                // Collisions are checked only in the band 250 <= y < 340 near the
                                // car, and only while the car is not crashed.
                                if (this.vehicles[i].y >= 250 && this.player != null && !this.player.crashed && this.vehicles[i].y < 340 ) {// check player với vehicles
                                    Obstacle vehicle = this.vehicles[i];
                                    // The car's box is centred on posX and starts half a frame
                                    // above posY; it is one frame wide but only half a frame tall,
                                    // so only the car's upper half is tested. Fixed offsets
                                    // convert it to screen space.
                                    int playerX = this.player.posX - (480 - Core.GameCanvas.screenWidth) / 2
                                            - this.player.frames[this.player.lane][this.player.moveFrame].getWidth() / 2;
                                    int playerY = this.player.posY - (320 - Core.GameCanvas.screenHeight)
                                            - this.player.frames[this.player.lane][this.player.moveFrame].getHeight() / 2;
                                    int playerW = this.player.frames[this.player.lane][this.player.moveFrame].getWidth();
                                    int playerH = this.player.frames[this.player.lane][this.player.moveFrame].getHeight() / 2;
                                    // Each obstacle can hit the car only once, and only after it
                                    // has been launched.
                                    if (vehicle.launched && !vehicle.hit) {
                                        // The obstacle's box is centred on x with its bottom edge
                                        // at y; kind 1 takes its size from altObstacleImages
                                        // instead.
                                        int vehicleX = vehicle.x + offsetX - vehicle.obstacleImages[vehicle.obstacleType][vehicle.frame].getWidth() / 2;
                                        int vehicleY = vehicle.y + offsetY - vehicle.obstacleImages[vehicle.obstacleType][vehicle.frame].getHeight();
                                        int vehicleW = vehicle.obstacleImages[vehicle.obstacleType][vehicle.frame].getWidth();
                                        int vehicleH = vehicle.obstacleImages[vehicle.obstacleType][vehicle.frame].getHeight();
                                        if (vehicle.kind == 1) {
                                            vehicleX = vehicle.x + offsetX - vehicle.altObstacleImages[vehicle.obstacleType][vehicle.frame].getWidth() / 2;
                                            vehicleY = vehicle.y + offsetY - vehicle.altObstacleImages[vehicle.obstacleType][vehicle.frame].getHeight();
                                            vehicleW = vehicle.altObstacleImages[vehicle.obstacleType][vehicle.frame].getWidth();
                                            vehicleH = vehicle.altObstacleImages[vehicle.obstacleType][vehicle.frame].getHeight();
                                        }
                                        if (intersects(vehicleX, vehicleY, vehicleW, vehicleH, playerX, playerY, playerW, playerH)) {
                                            vehicle.hit = true;
                                            RaceScreen.world.player.crashed = true;
                                            RaceScreen.world.player.collisionState = vehicle.kind;
                                            RaceScreen.world.player.itemType = vehicle.obstacleType;
                                            // A crash costs 3 seconds. It also freezes the car for
                                            // 2 to 4 game seconds through recoverySeconds, which counts
                                            // down once per game second.
                                            RaceScreen.world.player.recoverySeconds = vehicle.random.nextInt(3) + 2;
                                            RaceScreen.world.timeLeft -= 3;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Counts down bonusDelay first. Each new run then picks a direction, a lane of
                    // 295 to 314 and a start x of 310 or 170 based on that direction, and the
                    // sprite updates on every tick after that.
                    if (this.bonus != null) {
                        if (bonusDelay > 0) {
                            this.bonusDelay--;
                        } else {
                            if (!this.bonus.running) {
                                this.bonus.direction = GameConstants.random.nextInt(2);
                                this.bonus.lane = GameConstants.random.nextInt(20) + (320 - 25);
                                if (this.bonus.direction == 0) {
                                    this.bonus.posX = 310;
                                } else {
                                    this.bonus.posX = 170;
                                }
                                this.bonus.running = true;
                            }
                            this.bonus.update();
                        }
                    }
                    // The road, the pickup, the car and the scenery move only while the tank has
                    // fuel; the else branch handles an empty tank.
                    if (spareFuel >= 0 && fuelHeight > 0) {
                        if (this.road != null) {
                            this.road.update();
                        }

                        if (this.pickup != null) {
                            if (this.pickup.active) { // da spawn 1 qua ben do roi
                                this.pickup.y += 2;
                                // The pickup slides down 2 pixels a tick, and its x follows the
                                // line picked by speedIndex: x = (-y - offset) / factor.
                                this.pickup.x = (int) ((-this.pickup.y - this.pickup.speedOffsets[this.pickup.speedIndex] )
                                    / this.pickup.speedFactors[this.pickup.speedIndex]);

                                // The frame grows with distance: 250 to 285 gives frame 1 and 285
                                // to 320 gives frame 2. At exactly 250 or 285 the previous frame
                                // stays.
                                if (this.pickup.y > 250 && this.pickup.y < 285) {
                                    this.pickup.frame = 1;
                                } else if (this.pickup.y > 285 && this.pickup.y < 320) {
                                    this.pickup.frame = 2;
                                } else if (this.pickup.y > 320){
                                    // Past y 320 the pickup is switched off and re-randomised at
                                    // the spawn point (240, 230).
                                    this.pickup.active = false;
                                    this.pickup.collected = false;
                                    this.pickup.x = 240;
                                    this.pickup.y = 230;
                                    this.pickup.randomize();
                                }
                            } else { // cho spawn qua tiep theo
                                // A new pickup waits for about spawnDelay * 5 inactive ticks. At
                                // level 1 spawnDelay is 6..10, so the wait is 30..50 ticks. From
                                // level 7 spawnDelay can be 0 or below, so one spawns on the next
                                // inactive tick.
                                if (pickup.spawnCount / 5 >= pickup.spawnDelay && !RaceScreen.world.turning) {
                                    this.pickup.spawnCount = 0;
                                    // At level 1 the spawn delay is 6 to 10; each level lowers it
                                    // by one.
                                    this.pickup.spawnDelay = GameConstants.random.nextInt(5) + (7 - RaceScreen.level);
                                    this.pickup.active = true;
                                    this.pickup.collected = false;
                                    this.pickup.x = 240;
                                    this.pickup.y = 230;
                                    this.pickup.randomize();
                                    // Each spawn of kind 2 uses up one allowed fuel pickup, and
                                    // each spawn of kind 0 uses up one of the level's coins.
                                    if (this.pickup.kind == 2) {
                                        totalFuel--;
                                        System.out.println(">>>>>Game.player.TOTAL_FUEL>>>>>>" + totalFuel);
                                    } else if (this.pickup.kind == 0) {
                                        RaceScreen.world.maxCoins--;
                                        System.out.println(">>>>>>Game.player.NUM_APPEAR_MONEY>>>>>" + RaceScreen.world.maxCoins);
                                    }
                                }
                                this.pickup.spawnCount++;
                            }
                            // Collection is tested only from y 250 down, with the same upper-half
                            // car box used for obstacles.
                            if (this.pickup.y >= 250 && this.player != null) {
                                this.pickup.checkCollision(this.player.posX - (480 - Core.GameCanvas.screenWidth) / 2
                                                - this.player.frames[this.player.lane][this.player.moveFrame].getWidth() / 2,
                                        this.player.posY - (320 - Core.GameCanvas.screenHeight)
                                                - this.player.frames[this.player.lane][this.player.moveFrame].getHeight() / 2,
                                        this.player.frames[this.player.lane][this.player.moveFrame].getWidth(),
                                        this.player.frames[this.player.lane][this.player.moveFrame].getHeight() / 2);
                            }
                        }

                        if (this.player != null) {
                            this.player.update();
                        }

                        // Scroll the roadside scenery every fourth tick
                        if (this.scenery != null) {
                            scenery.tick++;
                            if (scenery.tick > 3) {
                                scenery.tick = 0;
                                scenery.leftProps[0].move();
                                scenery.leftProps[0].animate();
                                scenery.leftProps[1].move();
                                scenery.leftProps[1].animate();
                                scenery.leftProps[2].move();
                                scenery.leftProps[2].animate();
                                scenery.rightProps[0].moveMirrored();
                                scenery.rightProps[0].animate();
                                scenery.rightProps[1].moveMirrored();
                                scenery.rightProps[1].animate();
                                scenery.rightProps[2].moveMirrored();
                                scenery.rightProps[2].animate();
                                // When the third prop on a side drops past y 320, all three props
                                // on that side go back to fixed start points.
                                if (scenery.leftProps[2].y > 320) {
                                    scenery.leftProps[1].place(135, 254, 2);
                                    scenery.leftProps[2].place(80, 278, 4);
                                    scenery.leftProps[0].place(210, 235, 0);
                                }
                                if (scenery.rightProps[2].y > 320) {
                                    scenery.rightProps[1].place(360, 266, 3);
                                    scenery.rightProps[2].place(430, 290, 5);
                                    scenery.rightProps[0].place(265, 235, 0);
                                }
                                if (scenery.leftMoverCount == 2) {
                                    scenery.leftMovers[0].animate();
                                    scenery.leftMovers[1].animate();
                                } else {
                                    scenery.leftMovers[0].animate();
                                }
                                // When the last mover on a side passes y 290 outside a turn, the
                                // side gets 1 or 2 movers at fixed start points.
                                if ((scenery.leftMoverCount == 2 && scenery.leftMovers[1].y > 290
                                        || scenery.leftMoverCount == 1 && scenery.leftMovers[0].y > 290)
                                        && !RaceScreen.world.turning) {
                                    scenery.leftMoverCount = GameConstants.random.nextInt(2) + 1;
                                    if (scenery.leftMoverCount == 1) {
                                        scenery.leftMovers[0].place(217, 230, 0);
                                    } else {
                                        scenery.leftMovers[0].place(217, 230, 0);
                                        scenery.leftMovers[1].place(180, 242, 0);
                                    }
                                }
                                if (scenery.rightMoverCount == 2) {
                                    scenery.rightMovers[0].move();
                                    scenery.rightMovers[1].move();
                                } else {
                                    scenery.rightMovers[0].move();
                                }
                                if ((scenery.rightMoverCount == 2 && scenery.rightMovers[1].y > 290
                                        || scenery.rightMoverCount == 1 && scenery.rightMovers[0].y > 290)
                                        && !RaceScreen.world.turning) {
                                    scenery.rightMoverCount = GameConstants.random.nextInt(2) + 1;
                                    if (scenery.rightMoverCount == 1) {
                                        scenery.rightMovers[0].place(270, 230, 0);
                                    } else {
                                        scenery.rightMovers[0].place(270, 230, 0);
                                        scenery.rightMovers[1].place(350, 254, 2);
                                    }
                                }
                            }
                        }

                        // A steering key ends the tick early, after everything above has already
                        // been updated.
                        if (Core.KeyState.isPressed(14)) {
                            steerLeft();
                            return;
                        }
                        if (Core.KeyState.isPressed(15)) {
                            steerRight();
                            return;
                        }
                    } else {
                        // Out of fuel, a crashed car steps its crash frame every second tick; once
                        // the frame is past 0 the screen freezes until recovery.
                        if (this.player.crashed && ++crashTick > 1) {
                            crashTick = 0;
                            if (this.player.crashFrame <= 0) {
                                this.player.crashFrame++;
                            }
                        }

                        if (this.player.crashed && this.player.crashFrame > 0) {
                            this.frozen = true;
                            return;
                        }
                    }
                } else if (this.player != null && this.player.recoverySeconds <= 0) {
                    // Once recoverySeconds reaches 0 the car returns to its start point, its crash
                    // state is cleared and the camera is recentred.
                    this.player.posX = 240;
                    this.player.posY = 290;
                    this.frozen = false;
                    this.player.crashed = false;
                    offsetX = -((480 - Core.GameCanvas.screenWidth) / 2);
                    offsetY = -(320 - Core.GameCanvas.screenHeight);
                    this.player.itemType = -1;
                    this.player.collisionState = -1;
                    return;
                }
            }
        } else {
            // The intro runs for readyDelay ticks; the tick after it ends only sets ready, and the
            // countdown begins on the next call.
            if (readyDelay > 0) {
                readyDelay--;
                return;
            }
            readyDelay = 0;
            ready = true;
        }
    }

    /**
     * Frees the images and drops every helper reference; render and update must not run
     * afterwards, and startLevel cannot rebuild what the constructor made. The loop sizes follow
     * the image tables of each helper.
     */
    public final void release() {
        if (this.road != null) {
            this.road.releaseResources();
        }
        this.road = null;
        // fuelImage and tabImage are static, so clearing them here leaves them null for every
        // instance until a constructor loads them again.
        this.fuelImage = null;
        this.fuelBarImage = null;
        this.spareFuelIcon = null;
        this.spareItemIcon = null;
        this.clockImage = null;
        this.tabImage = null;

        if (this.scenery != null) {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 6; j++) {
                    scenery.treeImages[i][j] = null;
                }
            }
            scenery.treeImages = null;

            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 5; j++) {
                    scenery.buildingImages[i][j] = null;
                }
            }
            scenery.buildingImages = null;
        }
        this.scenery = null;
        if (this.pickup != null) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    pickup.images[i][j] = null;
                }
            }
            pickup.images = null;
        }

        this.pickup = null;

        if (this.player != null) {
            this.player.releaseImages();
        }
        this.player = null;

        // Only the slots within vehicleCount are cleared.
        if (this.vehicles != null) {
            for (int i = 0; i < this.vehicleCount; i++) {
                if (this.vehicles[i] != null) {
                    Obstacle obstacle = this.vehicles[i];
                    for (int j = 0; j < 9; j++) {
                        for (int k = 0; k < 5; k++) {
                            obstacle.obstacleImages[j][k] = null;
                        }
                    }
                    obstacle.obstacleImages = null;
                    for (int j = 0; j < 6; j++) {
                        for (int k = 0; k < 3; k++) {
                            obstacle.altObstacleImages[j][k] = null;
                        }
                    }
                    obstacle.altObstacleImages = null;
                }
            }
        }
        this.vehicles = null;

        if (this.bonus != null) {
            for (int i = 0; i < 6; i++) {
                bonus.frames[i] = null;
            }
            bonus.frames = null;
        }
        this.bonus = null;
    }
}
