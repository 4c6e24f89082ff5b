/*
 * Static helpers shared by the screens: loadAssets reads a digit sprite strip and sets
 * ResultScreen.serviceCode, drawNumber draws numbers from that strip, split cuts text on a
 * delimiter, and buildToken encodes race results into a string. drawNumber relies on loadAssets
 * having set the image and digit sizes, and unloadAssets drops the image again.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.StringDecoder;

public final class GameUtils {
	
	private static Image numbersImage = null;
	private static byte digitHeight = 0;
	private static byte digitWidth = 0;
	
	public static void loadAssets() {
		try {
			numbersImage = Image.createImage("/numbers.png");
			digitHeight = (byte)numbersImage.getHeight();
			// Digits 0–9 sit side by side, so a 120-pixel-wide strip gives 12-pixel cells.
			digitWidth = (byte)(numbersImage.getWidth()/10);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			ResultScreen.serviceCode = new String(new StringDecoder().decode("AAAABsd1T3JKa4vI".getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void unloadAssets() {
		numbersImage = null;
	}
	
	public static void drawNumber(Graphics g, int number, int originX, int originY, int anchor, boolean shrink){
	    
		if(number<0){
	     number=0;
		}
	 
		String numStr= String.valueOf(number);
		int startX=originX;
		int startY=originY;

	    // Zero means top-left; the centre flags are tested last, so they override LEFT, RIGHT, TOP
	    // or BOTTOM.
	    if (anchor == 0) {
	       anchor= (Graphics.TOP | Graphics.LEFT);
	    }

	    if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
	       startX=originX;
	    }
	    if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
	       // Example: 305 with 12-pixel digits at x 100 starts at 100 - 36 = 64 when
	       // right-anchored, and at 100 - 18 = 82 when centred.
	       startX=originX-numStr.length()*digitWidth;
	    }
	    if ((anchor & Graphics.TOP) == Graphics.TOP) {
	       startY=originY;
	    }
	    if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
	       startY=originY-digitHeight;
	    }

	    if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
	       startX=originX-numStr.length()*digitWidth/2;
	    }

	    if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
	       startY=originY-digitHeight/2;
	    }

	    if(number<0){
	        g.drawRegion(numbersImage, digitWidth*(12), 0, digitWidth, digitHeight, 0, startX, startY, (Graphics.TOP | Graphics.LEFT));
	    }
	    int numLength=numStr.length();
	    for(int i= number<0 ? 1 : 0;i<numLength;i++){
	        // charAt(i) - 48 maps the characters '0'..'9' to strip cells 0..9.
	        g.drawRegion(numbersImage, (numStr.charAt(i)-48)*digitWidth, 0, digitWidth, digitHeight, 0, startX+digitWidth*(i), startY, (Graphics.TOP | Graphics.LEFT));
	    }
	
	}
	
	/**
	 * Example: split("a,,b", ",") returns {"a", "", "b"}; text without the delimiter comes back as
	 * a one-element array holding the whole text.
	 */
	public static String[] split(String text, String delim)  { 
	    Vector v = new Vector(); 
	    int index;     
	    index = text.indexOf(delim); 
	    while(index >= 0) { 
	      v.addElement(text.substring(0, index)); 
	      text = text.substring(index + delim.length()); 
	      index = text.indexOf(delim);
	    } 
      v.addElement(text); 

	    String[] list = new String[v.size()]; 
	    if(v.size() > 0) { 
	      for(int j = 0; j < v.size(); j++) 
	        list[j] = (String)v.elementAt(j); 
	    }      
      return list; 
	}
	
	public static String buildToken(String strData, int money) {
		
		// Current milliseconds, start time, money and level are comma-joined, then followed by
		// strData and money after '|' separators before encoding.
		String strToken = String.valueOf(System.currentTimeMillis())+","+ResultScreen.startTime+","+money+","+RaceScreen.level;
		String strEncode = strToken + "|" + strData + "|" + money;
		  
		StringDecoder encoder = new StringDecoder(TextPopup.decodeString().getBytes());
		byte[] arrEncode = encoder.encode(strEncode.getBytes());
		  
		return new String(arrEncode);
	}
}
