package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds the tree and building images and the scrolling sprites placed on the roadside.
 */
public final class Scenery {
	ScrollingSprite[] trees;
	ScrollingSprite[] buildings;
	public float treeScale;
	public float treeOffsetX;
	public float treeOffsetY;
	public float treeSpacing;
	public Image[][] treeImages;
	public int unused;
	RoadSprite[] roadCars;
	RoadSprite[] roadSigns;
	public float buildingScale;
	public float buildingOffsetX;
	public float buildingOffsetY;
	public float buildingSpacing;
	public Image[][] buildingImages;
	public int treeRows;
	public int buildingRows;

	public Scenery() {
		this.unused = 0;
		this.trees = new ScrollingSprite[3];
		this.buildings = new ScrollingSprite[3];
		this.roadCars = new RoadSprite[2];
		this.roadSigns = new RoadSprite[2];
	}

	/**
	 * Images are loaded only once; later calls rebuild every sprite and reset the layout values.
	 */
	public final void loadLayout() {
		try {
			final String treeDir = "/Tree/";
			if (this.treeImages == null) {
				this.treeImages = new Image[3][6];
				for (int i = 0; i < 3; ++i) {
					for (int j = 0; j < 6; ++j) {
						this.treeImages[i][j] = Image.createImage(String.valueOf(treeDir) + i + j + ".png");
					}
				}
			}
			final String buildingDir = "/Building";
			if (this.buildingImages == null) {
				this.buildingImages = new Image[3][5];
				for (int i = 0; i < 3; ++i) {
					for (int j = 0; j < 5; ++j) {
						this.buildingImages[i][j] = Image
								.createImage(String.valueOf(buildingDir) + "/house" + i + j + ".png");
					}
				}
			}
			// These values are set only if the image loading above did not throw, since an
			// exception skips them.
			this.treeScale = 0.36842105f;
			this.treeOffsetX = -308.42105f;
			this.treeOffsetY = -0.33333334f;
			this.treeSpacing = -143.33333f;
			this.buildingScale = 0.2125f;
			this.buildingOffsetX = -278.1125f;
			this.buildingOffsetY = -0.2f;
			this.buildingSpacing = -179.0f;
			this.treeRows = 2;
			this.buildingRows = 2;
		} catch (Exception ex) {}
		(this.trees[0] = new ScrollingSprite(this)).setup(220, 230, 0);
		this.trees[0].speed = 2;
		(this.trees[1] = new ScrollingSprite(this)).speed = 2;
		this.trees[1].setup(135, 254, 2);
		(this.trees[2] = new ScrollingSprite(this)).setup(80, 278, 4);
		this.trees[2].speed = 2;
		(this.roadCars[0] = new RoadSprite(this)).place(217, 230, 0);
		this.roadCars[0].speed = 2;
		(this.roadCars[1] = new RoadSprite(this)).place(180, 242, 1);
		this.roadCars[1].speed = 2;
		(this.buildings[0] = new ScrollingSprite(this)).setup(280, 242, 1);
		this.buildings[0].speed = 2;
		(this.buildings[1] = new ScrollingSprite(this)).setup(360, 266, 3);
		this.buildings[1].speed = 2;
		(this.buildings[2] = new ScrollingSprite(this)).setup(430, 290, 5);
		this.buildings[2].speed = 2;
		(this.roadSigns[0] = new RoadSprite(this)).place(270, 230, 0);
		this.roadSigns[0].speed = 2;
		(this.roadSigns[1] = new RoadSprite(this)).place(350, 254, 2);
		this.roadSigns[1].speed = 2;
	}
}
