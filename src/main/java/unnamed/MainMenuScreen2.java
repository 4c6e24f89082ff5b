/*
 * Runs the start menu as a small state machine held in the static mode field: 0 asks whether to
 * enable sound, 1 plays the title animation, 2 shows the main list and 3 shows the options list.
 * Soft-key zones are turned into onKeyPressed calls, and taps either move the highlight or act as
 * key 18; onKeyPressed changes mode, selectedIndex or the screen. update advances the title and
 * focus-blink frames, and paint draws from the same fields. loadMenuImages and loadOptionImages
 * swap the two image sets, each unloading the other, and both share focusImages, itemCount,
 * itemSpacing and selectedIndex. Save data decides menuOffset, which hides the first menu row and
 * shifts the row-to-action chain.
 */
package unnamed;

import Core.GMain;
import Core.GameCanvas;
import Core.Screen;
import Core.SoftKeys;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen2 extends Screen {
 /**
  * Bottom-corner buttons painted only while mode is 0; resetAnimation drops them once the sound
  * question is answered.
  */
 private Image checkImage;
  private Image cancelImage;
  /**
   * Shared by all instances: 0 sound question, 1 title animation, 2 main list, 3 options list;
   * update moves 1 to 2 and onKeyPressed makes the other changes.
   */
  public static int mode;
  
  private Image backMenuImage;

  
  private int titleCount = 12;
  
  private int titleFrame;
  
  /**
   * Title frames 0 to 11; frames 2, 5, 8 and 11 are the finished pieces that stay on screen side
   * by side.
   */
  private Image[] titleImages;
  
  /**
   * Counts updates in mode 1; titleFrame advances each time this passes 5, so once every six
   * updates.
   */
  private int animTimer;

  
  /**
   * Counts updates for the focus-marker blink; focusFrame toggles every third update.
   */
  private int tickCounter;
  
  private String[] optionNames = { "m_amthanh", "m_diemcao", "m_backmenu" };

  
  /**
   * Filled by loadOptionImages from optionNames, index for index.
   */
  private Image[] optionImages = new Image[optionNames.length];
  
  private Image onImage = null;


  private Image offImage;
  
  /**
   * Image names for the main list; loadMenuImages replaces this with a five-entry list when
   * canContinue is false.
   */
  private String[] menuNames = {"m_choitiep", "m_choi", "m_tuychon", "m_gamekhac", "m_gioithieu", "m_thoat" };

  
  private Image[] menuImages = new Image[menuNames.length];
  private Image[] focusImages;
  /**
   * Highlighted row, counted from the first visible row rather than from menuNames; static, so
   * load resets it.
   */
  private static int selectedIndex = 0;
  /**
   * Static flag that picks which row-to-action chain onKeyPressed uses.
   */
  public static boolean canContinue;
  
  /**
   * Row pitch in pixels: 24 for the main list, 27 for options; drawing, taps and the focus marker
   * all use it.
   */
  private int itemSpacing;
  
  /**
   * Number of visible rows; with menuOffset 1 this is one less than menuNames.length.
   */
  private int itemCount = 0;




  /**
   * Screen y of the first row's top edge, set to 70 in load.
   */
  private int menuTop;
  
  /**
   * 0 or 1; visible row i shows menuImages[i + menuOffset], so 1 hides the first menu image.
   */
  private int menuOffset = 0;

  
  /**
   * Vertical shift added to every drawn row y; update sets it back to 0 each tick.
   */
  private static int scrollY;

  
  /**
   * Row background drawn behind each label; half its width centres the label.
   */
  private Image tabImage; 
  private int focusFrame;
  /**
   * Staggers row appearance; reset to 0 whenever a list is loaded so its rows appear one by one
   * again.
   */
  private int appearCounter = 0;


/**
 * Loads the shared title and button images and then the menu images, and the option images when
 * the options submenu (mode 3) is shown; selectedIndex is reset first so a re-entered menu starts
 * at the top.
 */
public final void load() {
    try {
      selectedIndex = 0;

      
      cancelImage = Image.createImage("/bt_cancel.png");
      checkImage = Image.createImage("/bt_check.png");
            
      backMenuImage = Image.createImage("/main_splash/backMenu.png");

      titleImages = new Image[titleCount];
      for(int i = 0; i < titleCount; i++) {
        titleImages[i] = Image.createImage("/main_splash/Title" + i + ".png");
      }
      
      // First row starts 70 pixels down, below the title pieces drawn at y 20.
      menuTop = 70;
      
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Menu images load in every mode so the list is ready when the title animation hands over to
    // mode 2; the guard inside loadMenuImages stops a second load.
    loadMenuImages();
    if (mode == 3) {
      loadOptionImages();
    }
  }
  
  
  public MainMenuScreen2() {
    
    
    
   }
  
  /**
   * Nothing to restore on resume; images are reloaded through load.
   */
  public final void onResume() {

  }
  
  /**
   * Drops the button images and the image set of the current list mode; titleImages and tabImage
   * are kept.
   */
  public final void release() {
        
    checkImage = null;
    cancelImage = null;
    backMenuImage = null;
    
    if(mode == 2) {
      unloadMenuImages();
    } else if(mode == 3) {
      unloadOptionImages();
    }

  }

  
  /**
   * Registers soft-key zones 0 and 2, which onSoftKey turns into keys 19 and 20 while the sound
   * question is shown.
   */
  public final void layoutButtons() {
    SoftKeys.addZone(0, 0, GameCanvas.screenHeight - 40, 70, 40);

    SoftKeys.addZone(2, GameCanvas.screenWidth - 70, GameCanvas.screenHeight - 40, 70, 40);
  }

  
  /**
   * Only mode 0 reacts: zone 0 becomes key 19, which disables sound, and zone 2 becomes key 20,
   * which enables it.
   */
  public final void onSoftKey(int k, int x, int y) {
    if(mode == 0) {
      if (k == 0) {
        onKeyPressed(19);
      } else if(k == 2) {
        onKeyPressed(20);
      }
    }
  }

  
  /**
   * In modes 2 and 3, keys 12 and 13 move selectedIndex by one within 0 to itemCount - 1 and key
   * 18 runs the highlighted row; mode 0 takes keys 19 and 20; mode 1 ignores every key.
   */
  public final void onKeyPressed(int k) {
    if (mode == 0) {
      switch(k){
      case 20:
        // Turn on sound
        sound.setEnabled(true);
        // Both answers drop the button images and restart the timers before moving on to the title
        // animation.
        resetAnimation();
        mode++;
        break;
        
      case 19:
        // Turn off sound
        sound.setEnabled(false);
        resetAnimation();
        mode++;
        break;
      }
    } else if(mode == 2) {
      
      switch (k) {
      case 12:
        if (selectedIndex > 0) {
          selectedIndex--;
        }
        break;
        
      case 13:
        if (selectedIndex < itemCount - 1) {
          selectedIndex++;
        }
        break;
        
      case 18:
        if (selectedIndex < 0)
          break;
        
        
        // canContinue chooses between two row chains, and the term (1 - menuOffset) shifts every
        // later row down by one when the first row is visible. Example: with menuOffset 0, row 1
        // opens screen 2 and row 5 exits; with menuOffset 1, row 0 opens screen 2 and row 4 exits.
        if(canContinue)
        {
            // Only reachable with menuOffset 0: records the start time, switches to screen 14,
            // then casts the manager's current screen to LoadingScreen2 and calls
            // startTransition(6) on it.
            if(selectedIndex == 0 && menuOffset == 0){
                System.out.println("Continue");
                   ResultScreen.startTime = System.currentTimeMillis();
                   changeScreen((short) 14);
                   ((LoadingScreen2) GameCanvas.screenManager.currentScreen).startTransition((short) 6);
            }else {
                if(selectedIndex == 0 + (1 - menuOffset)){
                    // Cleared because selectedIndex is static and outlives this screen.
                    selectedIndex = 0;
                    ResultScreen.startTime = System.currentTimeMillis();
                 changeScreen((short) 2);
                   }else if(selectedIndex == 1 + (1 - menuOffset))
                   {
                       //Tuy bien
                       loadOptionImages();
                       // Set after loadOptionImages, which has unloaded the menu images, reset
                       // selectedIndex to 0 and set itemCount to the option count, so the next
                       // paint in mode 3 finds the option images.
                       mode = 3;
                       }else if(selectedIndex == 2 + (1 - menuOffset)) {
                           sound.stop();
                           changeScreen((short) 9);
                           }else if(selectedIndex == 3 + (1 - menuOffset)){
                               changeScreen((short) 10);
                               }else if(selectedIndex == 4 + (1 - menuOffset)) {
                                   GMain.gMidlet.destroyApp(true);
                                   }
                } 
            }else {
                // Same chain without the row that stops the music and opens screen 9, matching the
                // shorter menuNames list.
                if(selectedIndex == 0 && menuOffset == 0){
                        ResultScreen.startTime = System.currentTimeMillis();
                      changeScreen((short) 14);
                      ((LoadingScreen2) GameCanvas.screenManager.currentScreen).startTransition((short) 6);
                      
                    
             }else {
                          
                         if(selectedIndex == 0 + (1 - menuOffset)){
                             selectedIndex = 0;
                            ResultScreen.startTime = System.currentTimeMillis();
                           changeScreen((short) 2);
                           }else if(selectedIndex == 1 + (1 - menuOffset))
                           {
                               //Tuy bien
                               loadOptionImages();
                               mode = 3;
                               }
                                   else if(selectedIndex == 2 + (1 - menuOffset)){
                                       changeScreen((short) 10);
                                       }else if(selectedIndex == 3 + (1 - menuOffset)) {
                                           GMain.gMidlet.destroyApp(true);
                                           }
             }   
        }
        break;
      }
    }
    else if(mode == 3) {
      
      switch(k) {
      case 12:
        if (selectedIndex > 0) {
          selectedIndex--;
        }
        break;
        
      case 13:
        if (selectedIndex < itemCount - 1) {
          selectedIndex++;
        }
        break;
        
      case 18:
        if (selectedIndex < 0) {
          break;
        }
        
        // Row 0 toggles sound, and the music is started or stopped from the state after the toggle.
        if(selectedIndex == 0) {
          
          sound.setEnabled(!sound.isOn());
          if(sound.isOn()) {
            sound.play(0, -1);
          } else {
            sound.stop();
          }
        } 
        
        else if (selectedIndex == 1) {

          // Row 1 opens screen 8; any row from 2 up returns to the main list.
          changeScreen((short) 8);
        }
        
        else {
          // Mode is set before loadMenuImages, which unloads the option images and resets the list
          // state.
          mode = 2;
          loadMenuImages();
        }



        break;
      }
    }
  }

  
  /**
   * In mode 1 titleFrame goes up every six updates: frame 11 is reached after 66 updates and mode
   * becomes 2 six updates later. In every mode above 0, focusFrame alternates between 0 and 1
   * every third update.
   */
  public final void update() {
    scrollY = 0;
    
    if(mode == 1) {
      animTimer++;
      if(animTimer > 5) {
        if(titleFrame < 11) {
          titleFrame++;
        } else {
          mode++;
        }
        
        animTimer = 0;
      }
    }
    if(mode > 0) {
      tickCounter++;
      if(tickCounter > 2) {
        
        if(++focusFrame >= 2) {
          focusFrame = 0;
        }
        
        tickCounter = 0;
      }
    }
  }

  /**
   * Clears the screen, clips to a 240-by-320 area at originX and draws the background, then the
   * parts of the current mode; when the canvas is rotated only a warning text is drawn.
   */
  public final void paint(Graphics g) {

    g.setColor(0);
    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    g.setClip(originX, scrollY, 240, 320);
    
    g.drawImage(backMenuImage, originX, originY + scrollY, 20);
    if(GameCanvas.rotated) {
      g.setColor(0);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      
      drawText(g, "Game không hỗ trợ xoay màn hình", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 0xff0000);
      return;
    }

    if(mode == 0) {
      
      drawBackground(g);

      drawText(g, "Bạn muốn bật âm thanh?", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 0x150af4);

      // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, placing the buttons 10 pixels in from
      // the bottom corners; 20 elsewhere is TOP|LEFT.
      g.drawImage(cancelImage, 10, GameCanvas.screenHeight - 10, 36);
      

      g.drawImage(checkImage, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 10, 40);
      
    } else if(mode == 1) {
      

      
      // Title pieces appear left to right with 10-pixel gaps: frames 0 to 2 animate the first
      // piece, 3 to 5 the second beside frame 2, and so on. Example: with piece widths 60 and 50,
      // the third piece starts at originX + 60 + 50 + 20.
      if(titleFrame < 3) {
        g.drawImage(titleImages[titleFrame], originX, 20, 20);
      } else if(titleFrame < 6) {
        g.drawImage(titleImages[2], originX, 20, 20);
        
        g.drawImage(titleImages[titleFrame], originX + titleImages[2].getWidth() + 10, 20, 20);
      } else if(titleFrame < 9) {
        g.drawImage(titleImages[2], originX, 20, 20);
        
        g.drawImage(titleImages[5], originX + titleImages[2].getWidth() + 10, 20, 20);
        
        g.drawImage(titleImages[titleFrame], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + 20, 20, 20);
      } else {
        g.drawImage(titleImages[2], originX, 20, 20);
        
        g.drawImage(titleImages[5], originX + titleImages[2].getWidth() + 10, 20, 20);
        
        g.drawImage(titleImages[8], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + 20, 20, 20);
        
        g.drawImage(titleImages[titleFrame], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + titleImages[8].getWidth() + 30, 20, 20);
      }
      
      
    } else if(mode == 2) {

      g.drawImage(titleImages[2], originX, 20, 20);
      
      g.drawImage(titleImages[5], originX + titleImages[2].getWidth() + 10, 20, 20);
      
      g.drawImage(titleImages[8], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + 20, 20, 20);
      
      g.drawImage(titleImages[11], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + titleImages[8].getWidth() + 30, 20, 20);
      
      // Each paint, every still-hidden row adds 1 to appearCounter, and row i is drawn only once
      // the counter reaches i * 10, so rows appear one after another from the top.
      for(int i = 0; i < itemCount; i++) {
        if(appearCounter < i * 10) {
          appearCounter++;
          
        } else {
          
          
          // Row centre is menuTop + i * itemSpacing + itemSpacing / 2; with menuTop 70 and spacing
          // 24, row 2 is centred at y 130.
          g.drawImage(tabImage, originX + 40, menuTop + i * itemSpacing + (itemSpacing >> 1) + scrollY, Graphics.VCENTER | Graphics.LEFT);
          
          g.drawImage(menuImages[i + menuOffset], originX + 40 + (tabImage.getWidth() / 2), menuTop + i * itemSpacing + (itemSpacing >> 1) + scrollY, Graphics.VCENTER | Graphics.HCENTER);
        }
      }
      
      // Focus marker ends at originX + 27, left of the tabs at originX + 40, and blinks between
      // the two focusImages.
      g.drawImage(focusImages[focusFrame], originX + 27, menuTop + selectedIndex * itemSpacing + (itemSpacing >> 1) + scrollY, Graphics.VCENTER | Graphics.RIGHT);
    } else if(mode == 3) {
      
      g.drawImage(titleImages[2], originX, 20, 20);
      
      g.drawImage(titleImages[5], originX + titleImages[2].getWidth() + 10, 20, 20);
      
      g.drawImage(titleImages[8], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + 20, 20, 20);
      
      g.drawImage(titleImages[11], originX + titleImages[2].getWidth() + titleImages[5].getWidth() + titleImages[8].getWidth() + 30, 20, 20);
      
      for(int i = 0; i < itemCount; i++) {
      if(appearCounter < i * 10) {
        appearCounter++;
        
      } else {
        

          g.drawImage(tabImage, originX + 40, menuTop + i * itemSpacing + (itemSpacing >> 1) + scrollY, Graphics.VCENTER | Graphics.LEFT);
          
          g.drawImage(optionImages[i], originX + 40 + (tabImage.getWidth() / 2), menuTop + i * itemSpacing + (itemSpacing >> 1) + scrollY, Graphics.VCENTER | Graphics.HCENTER);
          
          
          // Row 0 also shows the sound state, centred 10 pixels past the right edge of its label
          // and 8 pixels below the row centre.
          if(i == 0) {
            
            if(!sound.isOn()) {
              g.drawImage(offImage, originX + 50 + (tabImage.getWidth() / 2) + (optionImages[0].getWidth() / 2), menuTop + (itemSpacing / 2) + 8 + scrollY, Graphics.VCENTER | Graphics.HCENTER);
            } else {
              g.drawImage(onImage, originX + 50 + (tabImage.getWidth() / 2) + (optionImages[0].getWidth() / 2), 8 + menuTop + (itemSpacing / 2) + scrollY, Graphics.VCENTER | Graphics.HCENTER);
            }
          }
        }
      }
      
      g.drawImage(focusImages[focusFrame], originX + 27, menuTop + selectedIndex * itemSpacing + (itemSpacing >> 1) + scrollY, Graphics.VCENTER | Graphics.RIGHT);
    }
      
      if(GameCanvas.rotated) {
        drawText(g, "Game không hỗ trợ xoay màn hình", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 0xff0000);
        return;
      }
    
  }

  
  /**
   * Drops the two button images, which only mode 0 draws, and zeroes both timers so the title
   * animation starts with a full six-update wait.
   */
  private void resetAnimation() {
    
    cancelImage = null;
    
    checkImage = null;
    animTimer = 0;
    tickCounter = 0;
  }

  /**
   * Skips all work while the on, off and focus images are present; otherwise swaps out the menu
   * images and sets up a three-row list with 27-pixel spacing. A failed image load is printed and
   * stops at the failing image.
   */
  private void loadOptionImages() {
    if(optionImages != null && onImage != null && focusImages != null && offImage != null) {
      return;
    }
    try {
      unloadMenuImages();
      appearCounter = 0;
      
      itemSpacing = 27;
      selectedIndex = 0;
      
      itemCount = optionNames.length;
      
      for(int i = 0; i < optionNames.length; i++) {
        System.out.println(">>>>>>>khoi tao sub>>>>>>>>" + optionNames[i] + ">>>>>>>>>" + menuOffset);
        optionImages[i] = Image.createImage("/menu/" + optionNames[i] + ".png");
      }
      
      offImage = Image.createImage("/off.png");
      onImage = Image.createImage("/on.png");
      
      focusImages = new Image[2];
      for(int i = 0; i < 2; i++) {
        focusImages[i] = Image.createImage("/focus_menu" + i + ".png");
      }
    } catch (Exception e) {
      System.out.println("Load image sub menu fail!!!!!!!!!!!!");
    }
  }
  
  /**
   * Keeps the array but clears its slots; focusImages is cleared too because both lists share it.
   */
  private void unloadOptionImages() {
    for(int i = 0; i < optionImages.length; i++) {
      optionImages[i] = null;
    }
    focusImages = null;
    offImage = null;
    onImage = null;
  }
  
  /**
   * Returns at once while menu and focus images exist, so calls from load and from mode changes
   * load only once per swap. Otherwise it clears the option images, resets row state and spacing,
   * decides menuOffset from the save data, then loads every menuNames image, including a hidden
   * first one, and the two focus frames.
   */
  public final void loadMenuImages() {
    if (menuImages != null && focusImages != null) {
      return;
    }
    try {
      unloadOptionImages();
      appearCounter = 0;
      
      selectedIndex = 0;
      focusFrame = 0;
      tickCounter = 0;
      itemSpacing = 24;
      
      
      if(!MainMenuScreen2.canContinue) {
        // Without the continue flag the list has no games entry, which matches the shorter index
        // chain in onKeyPressed.
        menuNames = new String[] {"m_choitiep", "m_choi", "m_tuychon", "m_gioithieu", "m_thoat" };
      }
        // The first row stays visible only when save data exists, its state is not
        // STATE_FIRSTTIME_PLAY and the game is not finished; in every other case menuOffset
        // becomes 1.
        boolean isFinishedGame = false;
        boolean canContinue = false;
        if(GameCanvas.screenManager.saveData.hasData(false)) {
          
          isFinishedGame = GameCanvas.screenManager.saveData.isFinished();
          if(GameCanvas.screenManager.saveData.getState() == GameCanvas.screenManager.saveData.STATE_FIRSTTIME_PLAY) {
            System.out.println("Game moi chay lan dau!");
          } else {
            System.out.println("Game is finish: " + isFinishedGame);
            canContinue = !isFinishedGame;
          }
        }else {
          
          System.out.println("-Game moi chay lan dau!");
        }
        if(!canContinue) {
          menuOffset = 1;
        }

        
      
      // Example: with the six-name list and menuOffset 1, five rows are shown, drawing
      // menuImages[1] to menuImages[5].
      itemCount = menuNames.length - menuOffset;
      
      tabImage = Image.createImage("/main_splash/tab.png");
      
      menuImages = new Image[menuNames.length];

      for(int i = 0; i < menuNames.length; i++) {
        
        menuImages[i] = Image.createImage("/menu/" + menuNames[i] + ".png");
      }
      focusImages = new Image[2];
      for(int i = 0; i < 2; i++) {
        focusImages[i] = Image.createImage("/focus_menu" + i + ".png");
      }
      sound.play(0, -1);
            
    } catch (IOException e) {}
  }
  
  /**
   * Setting menuImages to null is what lets the next loadMenuImages call get past its guard.
   */
  private void unloadMenuImages() {
    for(int i = 0; i < menuImages.length; i++) {
      menuImages[i] = null;
    }
    menuImages = null;
    focusImages = null;
  }

  
  public final void onPointerPressed(int id, int x, int y) {
    
    // Taps left of originX + 24, right of originX + 150, above the first row or below the last row
    // are ignored.
    if(x < originX + 24 || x > originX + 150 || y < menuTop || y > menuTop + itemCount * itemSpacing) {
      return;
    }
    
    // Example: menuTop 70, spacing 24 and y 130 give row (130 - 70) / 24 = 2.
    int index = (y - menuTop) / itemSpacing;
    
    // Tapping the highlighted row acts as key 18; tapping another row only moves the highlight.
    if(index == selectedIndex) {
      onKeyPressed(18);

      return;
    }
    if(index < itemCount) {
      selectedIndex = index;
    }
  }
}
