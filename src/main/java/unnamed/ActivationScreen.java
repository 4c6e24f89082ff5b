/*
 * Asks the player to confirm sending an SMS that unlocks a level, sends it, and shows the outcome.
 * load reads save data, button images and an SMS command from /code.dat. Confirming sends through
 * Core.SmsSender, whose callbacks call showNotice on success or showTip on failure. Each sets
 * phase 1 or 2 with a 50-tick timer that update counts down. Phase 1 then saves levelId and moves
 * on to screen 14; phase 2 returns to screen 2.
 */
package unnamed;

import Core.GMain;
import Core.GameCanvas;
import Core.Screen;
import Core.SoftKeys;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ActivationScreen extends Screen {
  public void load() {
    System.out.println(">>>>>>in message!>>>>>>>>");
    loadGameData();
    try {
      cancelButton = Image.createImage("/bt_cancel.png");
      checkButton = Image.createImage("/bt_check.png");
      tabImage = Image.createImage("/tab.png");
    } catch (IOException ioexception) {
      ioexception.printStackTrace();
    }
    phase = 0;
    timer = 0;
    String s = "";
    try {
      InputStream inputstream = ((Object) GMain.gMidlet).getClass()
          .getResourceAsStream("/code.dat");
      int i;
      // line breaks and tabs are skipped
      while ((i = inputstream.read()) != -1)
        if (i != 10 && i != 13 && i != 9)
          s = s + (char) i;
      inputstream.close();
      s = s.trim();
      System.out.println(new StringBuffer().append("str================")
          .append(s).toString());
      // When the split yields at least two pieces the second is kept, so if a:AB#CD splits into a
      // and AB#CD, cmdPrefix becomes AB and cmdArgs CD.
      String as[] = GameUtils.split(s, ":");
      if (as.length >= 2) s = as[1];
      int j = s.indexOf('#');
      // A '#' at index 0 or at the very end leaves both fields empty, so the confirm key shows the
      // failure panel instead of sending.
      if (j > 0 && j < s.length() - 1) {
        cmdPrefix = s.substring(0, j).trim();
        cmdArgs = s.substring(j + 1).trim();
      } else {
        cmdArgs = "";
        cmdPrefix = "";
      }
      System.out.println(new StringBuffer().append("Cu phap : ")
          .append(cmdPrefix).append(" : ").append(cmdArgs).toString());
    } catch (IOException ioexception1) {
      // A read error sets only the prefix; cmdArgs stays null, so onKeyPressed(20) would then throw
      // on length().
      cmdPrefix = "UN";
      ioexception1.printStackTrace();
    }
    lineY = startY;
    txtInfo = new String[4];
    txtInfo = GameCanvas.screenManager.font
        .wrapText("Bạn có đồng ý gửi SMS để kích hoạt level này?",
            150);
    overlay.show();
    // Runs after lineY was set from the field-initialiser startY; paint recomputes lineY from the
    // new startY every frame.
    onResize();
  }

  /**
   * Seeks with (1, 7), reads seven settings and one int per levelData entry, then reads and drops
   * one more; if open(false) fails, the arrays keep their current values.
   */
  private void loadGameData() {
    Core.SaveData storage;
    if ((storage = GameCanvas.screenManager.saveData).open(false)) {
      storage.seek(1, (byte) 7);
      for (int i = 0; i < 7; i++) {
        settings[i] = storage.readInt();
      }
      for (int i = 0; i < levelData.length; i++) {
        levelData[i] = storage.readInt();
      }
      storage.readInt();
    }
  }

  /**
   * Size is one plus four bytes per settings and level entry, yet only levelId is written; it runs
   * after release() has nulled these arrays only if the screen is reused.
   */
  private void saveGameData() {
    Core.SaveData storage;
    if ((storage = GameCanvas.screenManager.saveData).open(true)) {
      // Worked number: if RaceScreen.maxLevel were 10, size = 1 + 7*4 + 11*4 = 73.
      int size = 1;
      for (int i = 0; i < settings.length; i++) {
        size += 4;
      }
      for (int i = 0; i < levelData.length; i++) {
        size += 4;
      }
      storage.seek(size, (byte) 7);
      storage.writeInt(levelId);
      storage.close();
    }
  }

  public void onResize() {
    startY = GameCanvas.screenHeight / 2 - 20;
  }

  public void release() {
    tabImage = null;
    checkButton = null;
    cancelButton = null;
    settings = null;
    levelData = null;
  }

  public void paint(Graphics g) {
    paintBackground(g);
    if (GameCanvas.rotated) {
      g.setColor(0);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      drawText(g, "Game không hỗ trợ xoay màn hình", GameCanvas.screenWidth >> 1,
          GameCanvas.screenHeight >> 1, 2, 0xff0000);
      return;
    }
    g.drawImage(tabImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
    if (phase == 0) {
      lineY = startY;
      for (int i = 0; i < txtInfo.length; i++) {
        // Only lines strictly between originY+20 and originY+height-40 are drawn, but lineY
        // advances for every line, so spacing stays fixed.
        if (lineY > originY + 20 && lineY < originY + height - 40) {
          drawText(g, txtInfo[i], originX + (width >> 1), lineY + 2, 2, 0);
        }
        lineY += GameCanvas.screenManager.font.lineHeight;
      }

      // Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) place the buttons inside the corner zones
      // layoutButtons registers.
      g.drawImage(cancelButton, 10, GameCanvas.screenHeight - 10, 36);
      g.drawImage(checkButton, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 10, 40);
      return;
    }
    // Hiding the text whenever timer is a multiple of 10 makes it blink: from 50 it vanishes at
    // 50, 40, 30, 20 and 10.
    if (timer % 10 != 0) {
      lineY = startY;
      for (int j = 0; j < txtResult.length; j++) {
        if (lineY > originY + 20 && lineY < originY + height - 40) {
          drawText(g, txtResult[j], originX + (width >> 1), lineY + 2, 2, 0);
        }
        lineY += GameCanvas.screenManager.font.lineHeight;
      }

    }
  }

  public void update() {
    if (timer > 0 && phase == 1) {
      timer--;
      if (timer <= 0) {
        phase = 0;
        saveGameData();
        // changeScreen(14) must leave currentScreen a LoadingScreen2, or the cast below throws
        // ClassCastException.
        changeScreen((short) 14);
        System.out.println(new StringBuffer()
            .append("level choose ----- ")
            .append(levelId).toString());
        ((LoadingScreen2) GameCanvas.screenManager.currentScreen)
            .startTransitionWithArg((short) 24, levelId);
      }
    }
    // Phase 2 waits the same 50 ticks, then returns to screen 2 without saving.
    if (phase == 2 && timer > 0) {
      System.out.println("tru ");
      timer--;
      if (timer <= 0) {
        changeScreen((short) 2);
        System.out.println("hear --------------select level");
      }
    }
  }

  public void onKeyPressed(int i) {
    switch (i) {
      case 19:
        close();
        overlay.hide();
        break;
      case 20:
        System.out.println("-------------");
        // cmdArgs is empty when /code.dat held no usable '#'; the failure panel shows and nothing
        // is sent.
        if (cmdArgs.length() == 0) {
          showPanel("Gửi kích hoạt không thành công");
          return;
        }
        System.out.println(new StringBuffer().append("CUPHAP=")
            .append(cmdPrefix).append(" ")
            .append(ResultScreen.serviceCode).append(" ")
            .append(cmdArgs).toString());
        // The first argument joins cmdPrefix and ResultScreen.serviceCode with spaces and a
        // trailing space, e.g. AB and 123 give "AB 123 "; cmdArgs is passed separately.
        Core.SmsSender.send(new StringBuffer()
            .append(cmdPrefix)
            .append(" ")
            .append(ResultScreen.serviceCode)
            .append(" ")
            .toString(), cmdArgs,
            new ActivationSuccessCallback(this),
            new ActivationFailureCallback(this));
        break;
    }
  }

  /**
   * Zone 4 covers the bottom-left 70x40 corner and zone 3 the bottom-right; onSoftKey maps them to
   * keys 19 and 20.
   */
  public void layoutButtons() {

    SoftKeys.addZone(4, 0,
        GameCanvas.screenHeight - 40, 70, 40);
    SoftKeys.addZone(3,
        GameCanvas.screenWidth - 70,
        GameCanvas.screenHeight - 40, 70, 40);
  }

  public void onSoftKey(int i, int j, int k) {
    if (i == 4) {
      onKeyPressed(19);
      return;
    }
    if (i == 3)
      onKeyPressed(20);
  }

  private void showPanel(String text) {
    message = text;
    txtResult = new String[2];
    txtResult = GameCanvas.screenManager.font.wrapText(message, 120);
    phase = 2;
    timer = 50;
  }

  /**
   * Static so ActivationSuccessCallback can set the private fields; wraps at width 100 and starts
   * the phase-1 countdown.
   */
  static void showNotice(ActivationScreen activationscreen, String text) {
    activationscreen.message = text;
    activationscreen.txtResult = new String[2];
    activationscreen.txtResult = GameCanvas.screenManager.font
        .wrapText(activationscreen.message, 100);
    activationscreen.timer = 50;
    activationscreen.phase = 1;
  }

  /**
   * Static bridge letting ActivationFailureCallback reach the private showPanel.
   */
  static void showTip(ActivationScreen activationscreen, String s) {
    activationscreen.showPanel(s);
  }

  private Image checkButton = null;

  private Image cancelButton = null;

  private Image tabImage;

  private String[] txtInfo;

  private String[] txtResult;

  private int lineY;

  private int startY = originY + height - 30;

  /**
   * 0 prompt, 1 success countdown, 2 failure countdown.
   */
  private int phase;

  public int levelId;

  private int[] settings = new int[7];

  private int[] levelData = new int[RaceScreen.maxLevel + 1];

  private String cmdPrefix;

  private String cmdArgs;

  /**
   * Update calls left in phase 1 or 2; paint also uses it to blink.
   */
  private int timer = 0;

  private String message = "";
}
