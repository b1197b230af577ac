package net.briberix.ui.layout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.text.html.StyleSheet;

public class FWDefaultStyleSheet extends StyleSheet
{
	private static final long serialVersionUID = 5245258913040317770L;
	
	/**
	 * Builds one CSS rule for body from the current look and feel's text field font and colour,
	 * plus fixed rules for paragraphs, links and lists. A null aWidth leaves width out of the body
	 * rule.
	 */
	public FWDefaultStyleSheet( Integer aWidth )
	{
		// Get the font to use.
		Font aFont = UIManager.getFont("TextField.font");
		// Create a tStringbuffer with a rule for the <body> tag
		StringBuffer tStringbuffer = new StringBuffer("body { font-family: ");
		tStringbuffer.append(aFont.getFamily());
		tStringbuffer.append(";");
		tStringbuffer.append(" font-size: ");
		tStringbuffer.append(aFont.getSize());
		tStringbuffer.append("pt");
		// If the font might be bold italic then add
		// these insttructions to the rule
		if(aFont.isBold())
			tStringbuffer.append("; font-weight: 700");
		if(aFont.isItalic())
			tStringbuffer.append("; font-style: italic");
		// Get the foreground color properties to use
		// for the text
		Color aColor = UIManager.getColor("TextField.foreground");
		// Set the foreground color using a hex RGB value
		tStringbuffer.append("; color: #");
		// Each channel is 0..255 and toHexString drops leading zeros, so values under 16 get a
		// padding '0' to keep six digits; red 10, green 200, blue 0 gives "0ac800".
		if (aColor.getRed() < 16)
		{
			tStringbuffer.append('0');
		}
		tStringbuffer.append(Integer.toHexString(aColor.getRed()));
		if (aColor.getGreen() < 16){
			tStringbuffer.append('0');
		}
		tStringbuffer.append(Integer.toHexString(aColor.getGreen()));
		if (aColor.getBlue() < 16){
			tStringbuffer.append('0');
		}
		tStringbuffer.append(Integer.toHexString(aColor.getBlue()));
		if ( null != aWidth )
		{
			tStringbuffer.append("; width: ");
			tStringbuffer.append(aWidth);
			tStringbuffer.append("px");
		}
		// Example result: "body { font-family: Tahoma; font-size: 12pt; color: #000000 }".
		tStringbuffer.append(" }");
		
		// Add the new rule for the body tag
		addRule(tStringbuffer.toString());
		// Add rules for p, a, ol and ul.
		addRule("p {margin-top: 15}");

		addRule("a {color: blue; text-decoration: underline}");

		addRule("ol li {margin-left: 0; margin-right: 0; margin-top: 0; margin-bottom: 0}");
		addRule("ol { margin-top: 10; margin-bottom: 10; margin-left: 50; list-style-type: decimal}");
		addRule("ol li p {margin-top: 0; margin-bottom:0}");
		
		addRule("ul li {margin-left: 0; margin-right: 0; margin-top: 0; margin-bottom: 0}");
		addRule("ul {margin-top: 10; margin-bottom: 10; margin-left: 50; list-style-type: disc; -bullet-gap: 10}");
		// Nesting levels get their own bullets: disc, then circle, then square.
		addRule("ul li ul li {margin-left: 0; margin-right: 0; margin-top: 0; margin-bottom: 0}");
		addRule("ul li ul {list-style-type: circle; margin-left: 25}");
		addRule("ul li ul li ul li {margin-left: 0; margin-right: 0; margin-top: 0; margin-bottom: 0}");
		addRule("ul li ul li ul {list-style-type: square; margin-left: 25}");
		addRule("ul li menu {list-style-type: circle; margin-left: 25}");
		addRule("ul li p {margin-top: 0; margin-bottom:0}");
	}
}
