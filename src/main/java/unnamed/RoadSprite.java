/*
 * Places and moves one roadside building sprite owned by a Scenery. It picks a random image
 * variant and chooses the frame from how far down the screen the sprite has moved.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoadSprite {
	private Scenery owner;
	private int x;
	public int y;
	private int variant, frame;
	public int speed;
	public RoadSprite(Scenery owner) {
		this.owner = owner;
	}
	public final void place(int x, int y, int frame) {
		this.x = x;
		this.y = y;
		// variant is 0, 1 or 2.
		this.variant = GameConstants.random.nextInt(3);
		this.frame = frame;
	}
	public final void draw(Graphics graphics) {
		graphics.drawImage(owner.buildingImages[variant][frame], x + GameScreen.offsetX, y + GameScreen.offsetY, 33);
	}
	/**
	 * Transform 2 is Sprite.TRANS_MIRROR, which flips the image left to right.
	 */
	public final void drawMirrored(Graphics graphics) {
    graphics.drawRegion(owner.buildingImages[this.variant][this.frame], 0, 0, owner.buildingImages[this.variant][this.frame].getWidth(), owner.buildingImages[this.variant][this.frame].getHeight(), 2, this.x + GameScreen.offsetX, this.y + GameScreen.offsetY, 33);
}
	/**
	 * x follows y along a line, x = (-y - buildingOffsetX) / buildingScale. The frame steps
	 * through 12-pixel bands: y 243 to 253 gives 1, 255 to 265 gives 2, 267 to 277 gives 3, and
	 * above 278 gives 4. Other y values, including 254, 266 and 278, keep the current frame.
	 */
	public final void animate() {
		y += speed;
		x = (int) ((-y - owner.buildingOffsetX) / owner.buildingScale);
		if (y <= 242 || y >= 254) {
			if (y <= 254 || y >= 266) {
				if (y <= 266 || y >= 278) {
					if (y > 278) {
						frame = 4;
					}
				} else {
					frame = 3;
				}
			} else {
				frame = 2;
			}
		} else {
			frame = 1;
		}
	}
	/**
	 * Mirrored-side version of animate with its own edge offset and scale; it uses the same frame
	 * bands.
	 */
	public final void move() {
    this.y += this.speed;
    this.x = (int)((-this.y - owner.buildingSpacing) / owner.buildingOffsetY);
    if (this.y > 242 && this.y < 254)
    {
      this.frame = 1;
    }
    else
    {
      if ((this.y <= 254) || (this.y >= 266))
      {
        if ((this.y <= 266) || (this.y >= 278))
        {
          if (this.y > 278) {
            this.frame = 4;
          }
        }
        else {
          this.frame = 3;
        }
      }
      else {
          this.frame = 2;
        }
    }
  }
}
