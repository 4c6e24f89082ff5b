/*
 * Result screen shown after a race. setResult picks the win or lose image and how long to wait,
 * and load decodes the labels and builds the button bar and name field. update eases the panel in,
 * counts the score up, and after the delay returns to the menu if the score is zero or a message
 * has been shown (state 2). With a score, the player types a name: submitScore saves through the
 * race screen and sendSms sends cupHapName, serviceCode and a token to phoneNumber. The static
 * helpers at the end let code holding a ResultScreen reach its private members.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen extends Core.Screen {
	private Image saveButton;
	private Image turnButton;
	private Image resultImage;
	private Image tabImage;
	private Image background;
	private int slideOffset;
	private int score;
	private int displayedScore;
	private int delay;
	private int state;
	private String playerName;
	private Core.InputField nameField;
	private Core.ButtonBar menu;
	public static String cupHapName;
	public static String phoneNumber;
	public static String serviceCode;
	public String successMessage;
	public String noPhoneMessage;
	private String tapHint;
	private String saveLabel;
	private String turnLabel;
	private String winLabel;
	private String loseLabel;
	private String scoreLabel;
	private String leftLabel;
	public static long startTime;

	public ResultScreen() {
		this.saveButton = null;
		this.turnButton = null;
		this.resultImage = null;
		this.tabImage = null;
		this.background = null;
		this.slideOffset = 0;
		this.displayedScore = 0;
		this.delay = 100;
		this.state = 0;
		this.playerName = "";
	}

	/**
	 * Scene 0 selects the lose image and any other scene the win image. A zero score on scene 0
	 * shortens the delay to 30 ticks, and update leaves for the menu once a zero-score delay runs
	 * out.
	 */
	public final void setResult(final int scene, final int score) {
		this.score = score;
		if (scene == 0 && score == 0) {
			this.delay = 30;
		} else {
			this.delay = 100;
		}
		// If the image fails to load, resultImage keeps its previous value, which is null after
		// release.
		try {
			this.resultImage = (scene == 0) ? Image.createImage("/lose.png")
					: Image.createImage("/win.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates menu and nameField, which onResize, update, paint and the input handlers all use, so
	 * it must run before them; it calls onResize itself at the end.
	 */
	public final void load() {
		// If an encoding error occurs, the labels after the failing one are left unassigned.
		try {
			this.successMessage = new String(
					new Core.StringDecoder().decode(
							"AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF"
									.getBytes("UTF-8")),
					"UTF-8");
			this.noPhoneMessage = new String(
					new Core.StringDecoder().decode("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU="
							.getBytes("UTF-8")),
					"UTF-8");
			this.tapHint = new String(new Core.StringDecoder()
					.decode("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8")), "UTF-8");
			this.saveLabel = new String(new Core.StringDecoder().decode("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8")), "UTF-8");
			this.turnLabel = new String(new Core.StringDecoder().decode("AAAABP0kbAVN7Hdt".getBytes("UTF-8")), "UTF-8");
			this.winLabel = new String(new Core.StringDecoder()
					.decode("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8")), "UTF-8");
			this.loseLabel = new String(new Core.StringDecoder().decode("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8")), "UTF-8");
			this.scoreLabel = new String(new Core.StringDecoder().decode("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
			this.leftLabel = new String(new Core.StringDecoder().decode("AAAABcNpz74uo8Ex".getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// The button bar and name field are built only after all four images load, because the
		// first IOException skips the rest of this block.
		try {
			this.background = Image.createImage("/main_splash/background.png");
			this.saveButton = Image.createImage("/IGP/save.png");
			this.turnButton = Image.createImage("/IGP/turn.png");
			this.tabImage = Image.createImage("/tab.png");
			this.menu = new Core.ButtonBar();
			this.menu.init(-1, -1, true);
			this.nameField = new Core.InputField("", 25, 0);
			Core.GameCanvas.screenManager.reset();
			this.menu.setImages(this.saveButton, null, this.turnButton);
			// Both actions receive this screen: one for the save button, one for the turn button.
			this.menu.setActions(new SaveListener(this), new StartGameAction(this));
			this.onResize();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onResize() {
		// The bar goes at y 185 on screens shorter than 360 and at 252 otherwise. The byte
		// argument is 2 on screens up to 360 wide and 0 on wider ones.
		this.menu.layout(-1, -1, -1, (Core.GameCanvas.screenHeight < 360) ? 185 : 252,
				(byte) ((Core.GameCanvas.screenWidth <= 360) ? 2 : 0));
		// On touch screens the field sits 30 below the origin if the screen is shorter than 300,
		// otherwise 90. Without touch it sits 70 above the screen's bottom (height - 70). For
		// example, a touch screen 320 high gives originY + 90.
		int fieldY = this.originY
				+ (Core.GameCanvas.touchEnabled
						? ((Core.GameCanvas.touchEnabled && Core.GameCanvas.screenHeight < 300) ? 30 : 90)
						: (this.height - 70));
		// Keeps the 26-pixel field above a visible bar. For example, with screenHeight 320, a bar
		// 60 high and fieldY 250, the check 250 + 26 > 260 is true, so fieldY becomes 234.
		if (this.menu.isVisible() && fieldY + 26 > Core.GameCanvas.screenHeight - this.menu.getHeight()) {
			fieldY = Core.GameCanvas.screenHeight - this.menu.getHeight() - 26;
		}
		// A 150-wide field ending 10 pixels in from the screen's right edge.
		this.nameField.setBounds(this.originX + this.width - 160, fieldY, 150, 25, 16711680);
		this.nameField.refresh();
	}

	@Override
	public final void release() {
		this.saveButton = null;
		this.turnButton = null;
		this.resultImage = null;
		this.tabImage = null;
		this.background = null;
	}

	@Override
	public final void layoutButtons() {
		// Two 70 by 40 touch zones in the bottom corners: type 8 on the left, type 2 on the right.
		// onSoftKey receives these type numbers.
		Core.SoftKeys.addZone(8, 0, Core.GameCanvas.screenHeight - 40, 70, 40);
		Core.SoftKeys.addZone(2, Core.GameCanvas.screenWidth - 70, Core.GameCanvas.screenHeight - 40, 70, 40);
	}

	@Override
	public final void onSoftKey(final int type, final int keyCode, final int param) {
		// Type 8 sets state 5 and sends the SMS whatever the current state. Type 2 goes back to
		// the menu only once state is above 0.
		switch (type) {
			case 8: {
				System.out.println(new StringBuffer().append("Click SendSMS").append(this.state).toString());
				this.state = 5;
				this.sendSms();
				return;
			}
			case 2: {
				if (this.state > 0) {
					this.changeScreen((short) 1);
					((MainMenuScreen2) Core.GameCanvas.screenManager.menuScreen).loadMenuImages();
					MainMenuScreen2.mode = 2;
				}
				break;
			}
		}
	}

	@Override
	public final void onKeyPressed(final int key) {
		// Typed keys go to the name field only during entry (state 0) and only when there is a
		// score to save.
		if (this.state == 0 && this.score != 0) {
			this.nameField.keyPressed(key);
			this.nameField.focused = true;
		}
		// In state 0, key 19 leaves for the menu and key 18 saves and then sends. In state 1, key
		// 19 resends the SMS. Key 20 leaves in any state except 0.
		if (this.state == 0) {
			if (key == 19) {
				this.changeScreen((short) 1);
				((MainMenuScreen2) Core.GameCanvas.screenManager.menuScreen).loadMenuImages();
				MainMenuScreen2.mode = 2;
			} else if (key == 18) {
				this.submitScore();
				this.sendSms();
			}
		} else if (key == 19 && this.state == 1) {
			this.sendSms();
		} else if (key == 20) {
			this.changeScreen((short) 1);
			System.out.println("go to lv.............");
			((MainMenuScreen2) Core.GameCanvas.screenManager.menuScreen).loadMenuImages();
			MainMenuScreen2.mode = 2;
		}
	}

	@Override
	public final void onPointerPressed(final int button, final int x, final int y) {
		if (Core.GameCanvas.touchEnabled) {
			// Touch reaches the bar only while it is visible and there is a score; submitScore
			// hides the bar.
			if (this.score != 0 && this.menu.isVisible()) {
				this.menu.pointerPressed(x, y);
			}
		}
	}

	@Override
	public final void onPointerReleased(final int x, final int y) {
		if (Core.GameCanvas.touchEnabled) {
			if (this.score != 0 && this.menu.isVisible()) {
				this.menu.pointerReleased();
				this.nameField.pointerReleased(x, y);
			}
		}
	}

	@Override
	public final void update() {
		// Eases toward 111 by a quarter of the remaining gap plus 4, because the shift applies
		// after the additions: 0 → 28 → 49 → 65 …, settling exactly on 111.
		if (this.slideOffset < 111) {
			this.slideOffset += 111 - this.slideOffset + 4 >> 2;
		}
		// Counts up by 200 per tick, capped at score. For example, a score of 450 shows 200, 400,
		// 450.
		if (this.displayedScore < this.score) {
			this.displayedScore += 200;
			if (this.displayedScore > this.score) {
				this.displayedScore = this.score;
			}
		}
		// Nothing below runs until delay reaches 0. setResult and showMessage set the delay.
		if (this.delay > 0) {
			--this.delay;
			return;
		}
		// Once the delay ends, a zero score leaves for the menu, and so does state 2 after
		// showMessage's 50 ticks.
		if (this.score == 0) {
			this.changeScreen((short) 1);
			((MainMenuScreen2) Core.GameCanvas.screenManager.menuScreen).loadMenuImages();
			MainMenuScreen2.mode = 2;
		}
		if (this.state == 2) {
			this.changeScreen((short) 1);
			((MainMenuScreen2) Core.GameCanvas.screenManager.menuScreen).loadMenuImages();
			MainMenuScreen2.mode = 2;
		}
		if (this.score != 0) {
			this.nameField.update();
		}
	}

	@Override
	public final void paint(final Graphics g) {
		// Clears to black. When the screen is rotated, only a centred notice is drawn.
		g.setColor(0);
		g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
		if (Core.GameCanvas.rotated) {
			g.setColor(0);
			g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
			this.drawText(g, "Game không hỗ trợ xoay màn hình", Core.GameCanvas.screenWidth >> 1,
					Core.GameCanvas.screenHeight >> 1, 2, 16711680);
			return;
		}
		g.drawImage(this.background, this.originX, this.originY, 20);
		g.drawImage(this.resultImage, this.originX, this.originY, 20);
		// The name field, tab, hint and controls are shown only during entry (state 0) with a
		// nonzero score.
		if (this.score != 0 && this.state == 0) {
			g.drawImage(this.tabImage, this.nameField.x + 2, this.nameField.y, 0);
			this.nameField.paint(g);
			// The hint blinks while delay counts down: it is drawn when delay % 10 is 3 to 9 and
			// hidden when it is 0 to 2.
			if (this.nameField.getText().length() == 0 && this.delay % 10 > 2) {
				this.drawText(g, this.tapHint, this.nameField.x + 10,
						this.nameField.y + this.nameField.height / 2 - 7, 0, 0);
			}
			if (!Core.GameCanvas.touchEnabled && this.state == 0) {
				this.drawText(g, this.saveLabel, Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight - 15, 2, 6238770);
				this.drawText(g, this.turnLabel, Core.GameCanvas.screenWidth - 5, Core.GameCanvas.screenHeight - 15, 1, 6238770);
			}
			if (Core.GameCanvas.touchEnabled) {
				this.menu.paint(g);
			}
		}
		// State 2 blinks the text stored by showMessage on the field's row.
		if (this.state == 2 && this.delay % 10 > 2) {
			this.drawText(g, this.playerName, Core.GameCanvas.screenWidth >> 1, this.nameField.y, 2, 16716032);
		}
		if (this.state == 1) {
			this.drawText(g, this.loseLabel, Core.GameCanvas.screenWidth - 5, Core.GameCanvas.screenHeight - 15, 1, 6238770);
			this.drawText(g, this.leftLabel, 5, Core.GameCanvas.screenHeight - 15, 0, 6238770);
			this.drawText(g, this.winLabel, this.originX + 5, this.originY + 3, 0, 10066329);
			this.drawText(g, this.winLabel, this.originX + 6, this.originY + 3, 0, 16755200);
			System.out.println(new StringBuffer().append("paint is ").append(this.state).toString());
		} else if (!Core.GameCanvas.touchEnabled) {
			this.drawText(g, this.loseLabel, 5, Core.GameCanvas.screenHeight - 15, 0, 6238770);
		}
		// The counting score, not the final one, is drawn right-aligned at the top-right of the
		// screen area.
		this.drawText(g,
				new StringBuffer().append(this.scoreLabel).append(this.displayedScore)
						.toString(),
				this.originX + this.width - 5, this.originY + 5, 1, 0);
	}

	/**
	 * The text is held in playerName for paint to blink. State 2 makes update return to the menu
	 * once the 50 ticks run out.
	 */
	private void showMessage(final String text) {
		this.playerName = text;
		this.delay = 50;
		this.state = 2;
	}

	private void sendSms() {
		System.out.println("-------------");
		// With no phone number set, a notice is shown and nothing is sent.
		if (ResultScreen.phoneNumber.length() == 0) {
			this.showMessage(this.noPhoneMessage);
			return;
		}
		System.out.println(
				new StringBuffer().append("name.getText() ").append(this.nameField.getText())
						.toString());
		// The body is cupHapName, serviceCode and a token built from the typed name and score,
		// separated by single spaces.
		final String token = GameUtils.buildToken(this.nameField.getText(), this.score);
		System.out.println(
				new StringBuffer().append("CUPHAP=").append(ResultScreen.cupHapName).append(" ")
						.append(ResultScreen.serviceCode).append(" ").append(token).toString());
		// Success and failure each go to an action object that is given this screen.
		Core.SmsSender.send(
				new StringBuffer().append(ResultScreen.cupHapName).append(" ").append(ResultScreen.serviceCode)
						.append(" ").append(token)
						.toString(),
				ResultScreen.phoneNumber, new SuccessAction(this), new FailAction(this));
	}

	/**
	 * Does nothing when the score is zero. A blank name becomes "Unknow". RaceScreen.score is
	 * recorded only when positive, but the game is saved either way, and then the bar is hidden.
	 */
	private void submitScore() {
		if (this.score == 0) {
			return;
		}
		this.nameField.setText(this.nameField.getText().trim());
		if (this.nameField.getText().length() == 0) {
			this.nameField.setText("Unknow");
		}
		final RaceScreen game = (RaceScreen) Core.GameCanvas.screenManager.raceScreen;
		if (RaceScreen.score > 0) {
			game.recordScore(RaceScreen.score);
		}
		game.saveGame();
		this.menu.hide();
	}

	static void showMessageFor(ResultScreen owner, String text) {
		owner.showMessage(text);
	}

	static void switchScreen(ResultScreen owner, short id) {
		owner.changeScreen(id);
	}

	static void submitAndClose(ResultScreen owner) {
		owner.submitScore();
		owner.sendSms();
	}

	static {
		// Only serviceCode is given a value here. sendSms calls phoneNumber.length(), so
		// phoneNumber must be assigned before any send.
		ResultScreen.serviceCode = "HS0018";
	}
}
