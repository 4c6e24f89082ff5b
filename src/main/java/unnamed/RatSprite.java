/*
 * A six-frame animated sprite that, while running, moves horizontally by step pixels per update
 * until it reaches an edge bound. At that point it adds 30 to RaceScreen.score, stops, and sets
 * the world's bonusDelay to 500. loadFrames must run first to load the frames and reset the flags.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class RatSprite {

    public Image[] frames;
    public int posX;
    public int lane;
    public int frameIndex;
    public boolean running = false;
    public boolean finished = false;
    public int step;
    public int direction;
    private int frameTick;

    public void loadFrames() {
        try {
            String prefix = "/Rat/";
            frameIndex = 0;
            // Frames are loaded once and reused on later calls; only the index and flags are
            // reset.
            if (this.frames == null) {
                this.frames = new Image[6];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = Image.createImage(prefix + i + ".png");
                }
            }
            this.running = false;
            this.finished = false;
        } catch (Exception e) {
            System.out.println("Load image rat fail!!!!!!!!!!!!");
        }
    }

    public void update() {
        if (this.running) {
            this.frameTick++;
            // Advances one frame every third update, and frameIndex wraps to 0 after frame 5.
            if (frameTick > 2) {
                this.frameTick = 0;
                this.frameIndex++;
                if (this.frameIndex >= frames.length) {
                    this.frameIndex = 0;
                }
            }
            // Direction 0 moves left and any other value moves right. The bounds sit half a screen
            // width either side of x = 240; with a 240-pixel screen they are 120 and 360.
            if (this.direction == 0) {
                if (this.posX > 240-Core.GameCanvas.screenWidth / 2) {
                    this.posX -= this.step;
                } else {
                    RaceScreen.score += 30;
                    this.running = false;
                    RaceScreen.world.bonusDelay = 500;
                }
            } else {
                if (this.posX < 240+Core.GameCanvas.screenWidth / 2) {
                    this.posX += this.step;
                } else {
                    RaceScreen.score += 30;
                    this.running = false;
                    RaceScreen.world.bonusDelay = 500;
                }
            }
        }
    }
}
