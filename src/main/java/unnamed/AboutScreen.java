/*
 * Shows a credits-and-help page whose entries scroll upward over a background. load fetches the
 * images and pre-wraps each entry's body with wrapText. paint lays the entries out from scrollY on
 * each frame, draws only those inside a visible band, and moves scrollY up one pixel per paint
 * unless paused. Keys 17 and 20 and pointer type 2 return to the main menu, while key 18 and
 * pointer type -1 toggle the pause. release drops the images and wrapped lines, so load must run
 * again before the next paint.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Core.Screen {

	private Image presentImage = null;
	private Image backImage = null; //nut back
	/**
	 * Start position of the first title. load overrides it with the vertical middle of the screen
	 * area, and paint decrements it to scroll.
	 */
	private int scrollY = originY + height - 30;
	private boolean paused = false;
	/**
	 * One wrapped-line array per row of aboutItems, in the same order. paint indexes both arrays
	 * together, so they must keep equal length.
	 */
	private String[][] wrappedLines = null;
	private Image backdropImage;
	private int fadeAlpha = 0;
	private Image backgroundImage; // background
	/**
	 * Each row is {title, body}. Only the body is wrapped; the title is drawn as a single line.
	 */
	private String aboutItems[][] = {
		{"Vi vu Sài Gòn","Phiên bản " + Core.GameCanvas.screenManager.version},
		{"Giới thiệu chung","Được thành lập từ năm 2010 từ một bộ phận của Example Holdings, Lumen Games ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Lumen Games chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Lumen Games đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như Alpha Mobile, Beta Telecom...."},
		{"Chuẩn bị chơi", "Chúng ta hãy cùng nhau tham quan các cảnh đẹp của Sài Gòn nhé! Khi tham quan bạn nhớ cẩn thận tránh các chướng ngại và các phương tiện khác đang lưu thông trên đường."},
		{"Cách chơi", "Người chơi dùng phím mũi tên left, right(phím 4, 5) để điều khiển xe qua trái, phải."},
		{"Lập trình", "Nguyễn Văn A"},
		{"Đồ họa", "Trần Thị B"},
		{"Bản quyền", "Lumen Games"}
	};

	public void load() {
		scrollY = originY + (height >> 1);
		// An IOException here leaves the images after the failing one null and is swallowed;
		// wrapText still runs.
		try {
			this.presentImage = Image.createImage("/menu/Present.png");
			this.backImage = Image.createImage("/IGP/back.png");
			this.backgroundImage = Image.createImage("/main_splash/background.png");
			this.backdropImage = Image.createImage("/luudiem.png");
		} catch (IOException ex) {
		}
		wrapText();
	}

	public void wrapText() {
		wrappedLines = new String[aboutItems.length][];
		for (int i = 0; i < wrappedLines.length; i++) {
			// Wraps to the area width minus 80 pixels, which leaves margins around the centered
			// text.
			wrappedLines[i] = Core.GameCanvas.screenManager.font.wrapText(aboutItems[i][1], width- 80);
		}
	}

	public void release() {
		this.presentImage = null;
		this.backImage = null;

		// Clears the entries but keeps the outer array, so its length stays usable.
		for (int i = 0; i < wrappedLines.length; i++) {
			wrappedLines[i] = null;
		}
		backdropImage = null;
		backgroundImage = null;
	}

	public void layoutButtons() {
		// Zone 2 is the bottom-right 50×50 square, where paint draws the back image.
		// onPointerPressed treats pointer type 2 as going back.
		Core.SoftKeys.addZone(2, Core.GameCanvas.screenWidth - 50, Core.GameCanvas.screenHeight - 50, 50, 50);
	}

	public void onKeyPressed(int keyCode) {
		switch (keyCode) {
			// Keys 17 and 20 both go back. The cast right after changeScreen assumes screen 1 is
			// already current when changeScreen returns; otherwise it throws ClassCastException.
			case 17:
			case 20:
				// back to the main menu
				changeScreen((short) 1);
				((MainMenuScreen2) Core.GameCanvas.screenManager.currentScreen).loadMenuImages();
				MainMenuScreen2.mode = 2;
				break;
			case 18:
				// Freezes the scroll; paint keeps drawing at the same scrollY.
				paused = !paused;
				break;
		}
	}

	public void onPointerPressed(int type, int x, int y) {
		// Type -1 toggles pause like key 18, and type 2 reuses the back path of key 17.
		if (type == -1) {
			paused = !paused;
		} else if (type == 2) {
			onKeyPressed(17);
		}
	}

	public void update() {
		if (fadeAlpha < 150) {
			// Eases toward 150 by a quarter of the remaining gap, rounded up: 0 → 38 → 67 and so
			// on. It ends at exactly 150, because a gap of 1 still adds (1+4)>>2 = 1.
			fadeAlpha += ((150 - fadeAlpha) + 4) >> 2;
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);

		g.drawImage(this.backgroundImage, originX, originY , Graphics.TOP | Graphics.LEFT);

		g.drawImage(this.backdropImage, originX + (width >> 1), originY + 30, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(this.presentImage, Core.GameCanvas.screenWidth >> 1, originY + (this.presentImage.getHeight() >> 1), Graphics.VCENTER | Graphics.HCENTER);

		// When rotated, the frame is blanked and only the warning is shown. The return also skips
		// the scroll step, so scrolling halts until the rotation ends.
		if (Core.GameCanvas.rotated) {
			g.setColor(0x000000);
			g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
			drawText(g, "Game không hỗ trợ xoay màn hình", Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 2, 0xff0000);
			return;
		}
		g.setClip(originX, originY + 40, width, height - 90);

		// Draw
		{
			int y = scrollY;

			// Info lines
			for (int i = 0; i < this.aboutItems.length; i++) {
				// Only rows whose y lies more than 20 px below the top and more than 40 px above
				// the bottom are drawn. y still advances for hidden rows, so the layout does not
				// shift.
				if (y > originY + 20 && y < originY + height - 40) {
					drawText(g, this.aboutItems[i][0], originX + (width >> 1), y, 2, 0x000000);
				}
				// The gap under a title is one line height plus 10. Example with lineHeight 16 and
				// a three-line body: 26 + 48 + 16 = 90 pixels per entry.
				y += (Core.GameCanvas.screenManager.font).lineHeight + 10;
				// Lines
				for (int j = 0; j < this.wrappedLines[i].length; j++) {
					if (y > originY + 20 && y < originY + height - 40) {
						drawText(g, this.wrappedLines[i][j], originX + (width >> 1), y, 2, 0x000000);
					}
					y += Core.GameCanvas.screenManager.font.lineHeight;
				}
				y += Core.GameCanvas.screenManager.font.lineHeight;
			}

			if (!paused) {
				// y now marks the bottom of the last entry. Once that passes above the top band,
				// the text restarts at height - 20 and scrolls up again.
				if (y < originY + 20) {
					scrollY = height - 20;
				} else {
					scrollY--;
				}
			}
		}

		drawOverlay(g);
		g.drawImage(this.backImage, Core.GameCanvas.screenWidth - 10, Core.GameCanvas.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
