/*
 * Moves a sprite along a straight slanted path for its Scenery owner and draws it from the owner's
 * image table. place sets its start, and animate adds speed to y each tick. move or moveMirrored
 * then works out x from y using the owner's constants for one side or the other, and picks a frame
 * from y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingSprite {
    private Scenery owner;
    private int x;
    public int y;
    private int frame = 0;
    private int variant = 0;
    public int speed;

    public ScrollingSprite(Scenery owner) {
        this.owner = owner;
    }

    public final void place(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.variant = GameConstants.random.nextInt(3); // has 3 variants
        this.frame = type;
        this.variant = 0; // variant always ends up 0
    }

    public final void animate() {
        this.y += this.speed;
    }

    public final void draw(Graphics g) {
        // Anchor 33 is BOTTOM|HCENTER, so x and y mark the sprite's base.
        g.drawImage(this.owner.treeImages[this.variant][this.frame], this.x + GameScreen.offsetX, this.y + GameScreen.offsetY, 33);
    }

    public final void move() {
        this.x = (int)((-this.y - this.owner.treeOffsetX) / this.owner.treeScale);
        // Frames change in 12 px bands: y = 260 gives frame 2, while a band edge such as 254, or
        // any y up to 242, leaves the frame unchanged.
        if (this.y > 242 && this.y < 254) {
            this.frame = 1;
        } else if (this.y > 254 && this.y < 266) {
            this.frame = 2;
        } else if (this.y > 266 && this.y < 278) {
            this.frame = 3;
        } else if (this.y > 278 && this.y < 290) {
            this.frame = 4;
        } else {
            if (this.y > 290) {
                this.frame = 5;
            }

        }
    }

    public final void moveMirrored() {
        // Same path as move but using the other side's constants.
        this.x = (int)((-this.y - this.owner.treeSpacing) / this.owner.treeOffsetY);
        if (this.y > 242 && this.y < 254) {
            this.frame = 1;
        } else if (this.y > 254 && this.y < 266) {
            this.frame = 2;
        } else if (this.y > 266 && this.y < 278) {
            this.frame = 3;
        } else if (this.y > 278 && this.y < 290) {
            this.frame = 4;
        } else {
            if (this.y > 290) {
                this.frame = 5;
            }

        }
    }
}
