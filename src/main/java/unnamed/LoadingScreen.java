/*
 * Splash screen that fetches game settings before the main menu. load first parses a bundled
 * /code.dat string. It then asks the server for game info with a User-Agent carrying the service
 * code, the version and the session token just parsed. A 200 reply that does not start with "R:"
 * is parsed over the bundled values. parseServerResponse writes its results into static fields of
 * ShopScreen and ResultScreen. MainMenuScreen2.canContinue records whether the online step
 * succeeded, and update waits one second past load before switching to screen 1.
 */
package unnamed;

import Core.GMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Core.Screen {

    private int tick = 0;
    private Image splashImage = null;
    private long startTime;
    /**
     * Set by parseServerResponse from the third ':'-separated field. It is sent in the User-Agent,
     * so it must be parsed before the request.
     */
    private String sessionToken;
    public static String serverHost = "highscore.example"; // Server host

    public void load() {
        try {
            String str = readCodeFile();
            parseServerResponse(str);
            // Assume success; every failure path below sets this back to false.
            MainMenuScreen2.canContinue = true;
            String url = "http://" + serverHost + "/highscore/?ctrl=gameinfo";
            HttpConnection httpc = null;
            try {
                httpc = (HttpConnection) Connector.open(url, Connector.READ);
                httpc.setRequestProperty("User-Agent", "J2ME;" + ResultScreen.serviceCode + "-" + Core.GameCanvas.screenManager.version + ";" + sessionToken);
                System.out.println("J2ME;" + ResultScreen.serviceCode + "-" + Core.GameCanvas.screenManager.version + ";" + sessionToken);
                if (httpc.getResponseCode() == 200) {
                    InputStream is = httpc.openInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = is.read()) != -1) {
                        bos.write(ch);
                    }
                    is.close();
                    byte[] data = bos.toByteArray();
                    bos.close();
                    String respStr = new String(data);
                    // A reply starting with "R:" counts as a refusal: canContinue goes false and
                    // the bundled values stay.
                    if (respStr.startsWith("R:")) {
                        MainMenuScreen2.canContinue = false;
                    } else {
                        // Server values overwrite those parsed from code.dat.
                        parseServerResponse(respStr);
                    }
                } else {
                    MainMenuScreen2.canContinue = false;
                }
            } catch (SecurityException e) {
                MainMenuScreen2.canContinue = false;
            } catch (IOException e) {
                MainMenuScreen2.canContinue = false;
            } catch (Exception e) {
                MainMenuScreen2.canContinue = false;
            } finally {
                if (httpc != null) {
                    try {
                        httpc.close();
                    } catch (IOException e) {
                    }
                }
            }
            // startTime is taken after the network call, so the one-second splash starts only once
            // the request is done. If the image fails to load, the IOException skips this
            // assignment and startTime stays 0, so update moves on at once.
            splashImage = Image.createImage("/jamo.png");
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        splashImage = null;
    }

    public void update() {
        // Two-step switch: once a second has passed, tick becomes 1, and the next update call
        // changes to screen 1.
        if (tick == 0) {
            if (System.currentTimeMillis() - startTime > 1000) {
                tick++;
                return;
            }
        } else {
            changeScreen((short) 1);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
        g.setClip(originX, originY, width, height);
        g.drawImage(splashImage, Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Reads /code.dat as one string, each byte becoming one char, with newlines, carriage returns
     * and tabs dropped, then trims it. On IOException it returns whatever was collected before the
     * error, untrimmed.
     */
    private static String readCodeFile() {
        String code = "";
        try {
            InputStream is = GMain.gMidlet.getClass().getResourceAsStream("/code.dat");
            int c;
            while ((c = is.read()) != -1) {
                if (c != '\n' && c != '\r' && c != '\t') {
                    code += (char) c;
                }
            }
            is.close();
            code = code.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Example: "ABC#123:x:tok:1:2:3" splits into six parts. sessionToken becomes "tok" and
     * itemCodes gets 1, 2, 3. smsPrefix becomes "ABC KH ", and parts[0] "ABC#123" yields
     * cupHapName "ABC" and phoneNumber "123".
     */
    private void parseServerResponse(String str) {
        System.out.println("str================" + str);
        if (str.equals("") || str == null) {
            return;
        }
        try {
            String[] parts = GameUtils.split(str, ":");
            // Fewer than three parts throws here, and the catch leaves this and all later fields
            // unchanged.
            sessionToken = parts[2];
            // Fields from the fourth on fill itemCodes in order, stopping when either side runs
            // out.
            for (int i = 3, j = 0; i < parts.length && j < ShopScreen.itemCodes.length; i++, j++) {
                ShopScreen.itemCodes[j] = parts[i];
            }
            // Parse InItem syntax
            int indexOfHash = str.indexOf('#');
            // The '#' must have text on both sides. Otherwise defaults replace the prefix and the
            // first three item codes.
            if (indexOfHash > 0 && indexOfHash < str.length() - 1) {
                ShopScreen.smsPrefix = str.substring(0, indexOfHash).trim() + " KH ";
            } else {
                ShopScreen.smsPrefix = "HIS KH"; // Mặc định nếu không có prefix
                ShopScreen.itemCodes[0] = "8177"; //mac dinh dau no.
                ShopScreen.itemCodes[1] = "8177";
                ShopScreen.itemCodes[2] = "8177";
            }
            System.out.println("Cu phap InItem : " + ShopScreen.smsPrefix + " : " + ShopScreen.itemCodes[0] + ">>1>>" + ShopScreen.itemCodes[1] + ">>2>>" + ShopScreen.itemCodes[2]);
            if (parts.length > 0) {
                // Only the first field is searched for the end-game name/number pair.
                str = parts[0]; // InEndGame
            }
            System.out.println("str ==== " + str);
            // Parse InEndGame syntax
            indexOfHash = str.indexOf('#');
            // Same both-sides rule; without a usable '#', both values are cleared.
            if (indexOfHash > 0 && indexOfHash < str.length() - 1) {
                ResultScreen.cupHapName = str.substring(0, indexOfHash).trim();
                ResultScreen.phoneNumber = str.substring(indexOfHash + 1).trim();
            } else {
                ResultScreen.phoneNumber = "";
                ResultScreen.cupHapName = "";
            }
            System.out.println("Cu phap InEndGame : " + ResultScreen.cupHapName + " : " + ResultScreen.phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
