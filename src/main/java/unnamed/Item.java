package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Represents collectibles in the game
public final class Item {
    public int kind = 0;         // item type (fuel, repair, etc.)
    public int frame = 0;        // animation frame
    public Image[][] images;     // images for all item types
    public int x, y;             // position on screen
    public int speedIndex;       // index for movement pattern
    public boolean active = false;     // visible on screen?
    public boolean collected = false;  // picked up by player?
    public int spawnCount = 0;
    public int spawnDelay = 2;
    public float[] speedFactors; // multiplier for speed pattern
    public float[] speedOffsets; // offset for speed pattern
    private int messageY = Core.GameCanvas.screenHeight / 2 - 7; // y position for temporary messages
    private int messageTimer;    // time left to show message
    private String message = ""; // text shown when collected

    // Load item images and set up movement patterns
    public final void loadImages() {
        try {
            String path = "/Item/";
            if (images == null) {
                // Images load only once: a second call keeps the existing array, so reloading
                // needs images set to null first.
                images = new Image[4][3]; // 4 types, 3 frames each
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 3; j++) {
                        // The file name joins type and frame digits, so type 2 frame 1 reads
                        // "/Item/21.png"; this only works while both stay below 10.
                        images[i][j] = Image.createImage(path + i + j + ".png");
                    }
                }
            }
        } catch (Exception e) {
            // A failed load is only printed, so missing entries stay null and later drawing or
            // collision checks can fail on them.
            e.printStackTrace();
        }
        // Set initial position and state
        x = 240;
        y = 230;
        active = false;
        collected = false;
        randomize(); // pick a random item type

        // Set up movement patterns for the item
        speedFactors = new float[8];
        speedOffsets = new float[8];
        speedFactors[0] = 0.5714286f; speedOffsets[0] = -365.7143f;
        speedFactors[1] = 0.8f; speedOffsets[1] = -425.0f;
        speedFactors[2] = 1.3333334f; speedOffsets[2] = -540.0f;
        speedFactors[3] = 4.0f; speedOffsets[3] = -1160.0f;
        speedFactors[4] = -4.0f; speedOffsets[4] = 770.0f;
        speedFactors[5] = -1.3333334f; speedOffsets[5] = 105.0f;
        speedFactors[6] = -0.8f; speedOffsets[6] = -37.0f;
        speedFactors[7] = -0.5714286f; speedOffsets[7] = -91.42857f;
    }

    // Randomly choose item type and movement pattern
    public final void randomize() {
        // Fuel (type 2) is offered only while totalFuel is positive, and score (type 0) only while
        // maxCoins is positive.
        if (GameScreen.totalFuel > 0 && RaceScreen.world.maxCoins > 0) {
            if (GameConstants.random.nextInt(2) == 0) {
                kind = GameConstants.random.nextInt(3); // score, time or fuel
            } else {
                // Shifting left by one turns 0 or 1 into 0 or 2, so only score or fuel can come
                // out.
                kind = GameConstants.random.nextInt(2) << 1; // score or fuel
            }
        } else if (GameScreen.totalFuel > 0 && RaceScreen.world.maxCoins <= 0) {
            kind = GameConstants.random.nextInt(3) + 1; // time, fuel or repair
        } else if (GameScreen.totalFuel == 0 && RaceScreen.world.maxCoins > 0) {
            kind = GameConstants.random.nextInt(4); // any type
            if (kind == 2) {
                // A rolled fuel item is rerolled to score or time, so type 3 keeps a one in four
                // chance and the others share the rest.
                kind = GameConstants.random.nextInt(2); // no fuel: score or time
            }
        } else {
            // 0 or 1 shifted and plus one gives 1 or 3, time or repair.
            kind = (GameConstants.random.nextInt(2) << 1) + 1; // only time or repair
        }
        speedIndex = GameConstants.random.nextInt(8); // pick movement pattern
        frame = 0; // reset animation frame
    }

    // Move the message upward for effect
    public final void scrollMessage() {
        // The message rises 7 pixels per call and stops about 50 pixels above the screen middle.
        if (messageTimer > 0 && messageY > Core.GameCanvas.screenHeight / 2 - 50) {
            messageY -= 7;
        }
    }

    // Check if player collides with this item and activate effect
    public final void checkCollision(int playerX, int playerY, int playerW, int playerH) {
        // Inactive items never collide, so a collected item cannot apply its effect twice.
        if (!active) return;
        // Check if player overlaps with item's bounding box
        if (GameScreen.intersects(
                playerX, playerY, playerW, playerH,
                x + GameScreen.offsetX - images[kind][frame].getWidth() / 2,
                y + GameScreen.offsetY - images[kind][frame].getHeight(),
                images[kind][frame].getWidth(),
                images[kind][frame].getHeight())) {
            System.out.println("Hits item");
            collected = true;
            // collected was just set, so this only rechecks active, which the early return already
            // ensured.
            if (collected && active) {
                // drawMessage counts this down once per draw, so the text shows for ten frames.
                messageTimer = 10; // show temporary message
                if (kind == 1) {
                    RaceScreen.world.timeLeft += 5; // increase timer
                    message = "+5 s";
                    messageY = Core.GameCanvas.screenHeight / 2 - 7;
                } else if (kind == 3) {
                    RaceScreen.world.spareItems++;
                    System.out.println(">>You pick up intrustment!!!!!!!>>");
                    message = "+1 s\u1eeda ch\u1eefa";
                    messageY = Core.GameCanvas.screenHeight / 2 - 7;
                } else if (kind == 2) {
                    RaceScreen.world.spareFuel++;
                    RaceScreen.world.collected++;
                    message = "+1 x\u0103ng";
                    messageY = Core.GameCanvas.screenHeight / 2 - 7;
                    System.out.println(">>You pick up fuel!!!!!!!>>");
                } else if (kind == 0) {
                    RaceScreen.score += RaceScreen.world.coinShare;
                    message = "+" + RaceScreen.world.coinShare;
                    messageY = Core.GameCanvas.screenHeight / 2 - 7;
                }
                // Clearing active is what prevents repeated pickup on the following frames.
                active = false; // item disappears
            }
        }
    }

    // Draw the floating message when item is collected
    public final void drawMessage(Graphics g) {
        if (messageTimer > 0) {
            Core.GameCanvas.screenManager.font.drawString(g, message,
                Core.GameCanvas.screenWidth / 2, messageY, 2, 16724778);
            // The timer only drops while drawing, so the message lasts a number of painted frames,
            // not a fixed time.
            messageTimer--;
        }
    }
}
