/*
 * Sets up roadside scenery. Tree (3 by 6) and building (3 by 5) images load once, and fixed scale,
 * offset and spacing values are set for each kind. Each side of the road then gets three
 * ScrollingSprites and two RoadSprites at set positions, all with speed 2 and each given this
 * Scenery.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Scenery {
	ScrollingSprite[] leftProps;
	ScrollingSprite[] rightProps;
	public float treeScale;
	public float treeOffsetX;
	public float treeOffsetY;
	public float treeSpacing;
	public Image[][] treeImages;
	public int tick;
	RoadSprite[] leftMovers;
	RoadSprite[] rightMovers;
	public float buildingScale;
	public float buildingOffsetX;
	public float buildingOffsetY;
	public float buildingSpacing;
	public Image[][] buildingImages;
	public int leftMoverCount;
	public int rightMoverCount;

	public Scenery() {
		this.tick = 0;
		this.leftProps = new ScrollingSprite[3];
		this.rightProps = new ScrollingSprite[3];
		this.leftMovers = new RoadSprite[2];
		this.rightMovers = new RoadSprite[2];
	}

	/**
	 * Images load only while their arrays are null, but the sprites are rebuilt on every call.
	 */
	public final void loadLayout() {
		// A failed image load is swallowed and skips the scale, offset and mover-count settings
		// below, but the sprites are still placed.
		try {
			final String treeDir = "/Tree/";
			if (this.treeImages == null) {
				this.treeImages = new Image[3][6];
				for (int i = 0; i < 3; ++i) {
					for (int j = 0; j < 6; ++j) {
						// The file name is the directory plus both indexes; for example i = 2, j =
						// 5 gives /Tree/25.png.
						this.treeImages[i][j] = Image.createImage(treeDir + i + j + ".png");
					}
				}
			}
			final String buildingDir = "/Building";
			if (this.buildingImages == null) {
				this.buildingImages = new Image[3][5];
				for (int i = 0; i < 3; ++i) {
					for (int j = 0; j < 5; ++j) {
						this.buildingImages[i][j] = Image
								.createImage(buildingDir + "/house" + i + j + ".png");
					}
				}
			}
			this.treeScale = 0.36842105f;
			this.treeOffsetX = -308.42105f;
			this.treeOffsetY = -0.33333334f;
			this.treeSpacing = -143.33333f;
			this.buildingScale = 0.2125f;
			this.buildingOffsetX = -278.1125f;
			this.buildingOffsetY = -0.2f;
			this.buildingSpacing = -179.0f;
			this.leftMoverCount = 2;
			this.rightMoverCount = 2;
		} catch (Exception ex) {}
		(this.leftProps[0] = new ScrollingSprite(this)).place(220, 230, 0);
		this.leftProps[0].speed = 2;
		(this.leftProps[1] = new ScrollingSprite(this)).speed = 2;
		this.leftProps[1].place(135, 254, 2);
		(this.leftProps[2] = new ScrollingSprite(this)).place(80, 278, 4);
		this.leftProps[2].speed = 2;
		(this.leftMovers[0] = new RoadSprite(this)).place(217, 230, 0);
		this.leftMovers[0].speed = 2;
		(this.leftMovers[1] = new RoadSprite(this)).place(180, 242, 1);
		this.leftMovers[1].speed = 2;
		(this.rightProps[0] = new ScrollingSprite(this)).place(280, 242, 1);
		this.rightProps[0].speed = 2;
		(this.rightProps[1] = new ScrollingSprite(this)).place(360, 266, 3);
		this.rightProps[1].speed = 2;
		(this.rightProps[2] = new ScrollingSprite(this)).place(430, 290, 5);
		this.rightProps[2].speed = 2;
		(this.rightMovers[0] = new RoadSprite(this)).place(270, 230, 0);
		this.rightMovers[0].speed = 2;
		(this.rightMovers[1] = new RoadSprite(this)).place(350, 254, 2);
		this.rightMovers[1].speed = 2;
	}
}
