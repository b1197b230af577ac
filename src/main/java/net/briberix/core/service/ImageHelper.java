package net.briberix.core.service;

import java.awt.Color;

/**
 * Helpers for images and colours.
 */
public final class ImageHelper
{
	private ImageHelper()
	{
	}

	/**
	 * Colours by their CSS names.
	 */
	public static final class NamedColor
	{
		private NamedColor()
		{
		}

		/** aquamarine (#7FFFD4) */
		public static final Color aquamarine = new Color(0x7FFFD4);
		/** black (#000000) */
		public static final Color black = new Color(0x000000);
		/** blue (#0000FF) */
		public static final Color blue = new Color(0x0000FF);
		/** blueviolet (#8A2BE2) */
		public static final Color blueviolet = new Color(0x8A2BE2);
		/** darkblue (#00008B) */
		public static final Color darkblue = new Color(0x00008B);
		/** darkcyan (#008B8B) */
		public static final Color darkcyan = new Color(0x008B8B);
		/** darkgoldenrod (#B8860B) */
		public static final Color darkgoldenrod = new Color(0xB8860B);
		/** darkgray (#A9A9A9) */
		public static final Color darkgray = new Color(0xA9A9A9);
		/** darkgreen (#006400) */
		public static final Color darkgreen = new Color(0x006400);
		/** darkmagenta (#8B008B) */
		public static final Color darkmagenta = new Color(0x8B008B);
		/** darkred (#8B0000) */
		public static final Color darkred = new Color(0x8B0000);
		/** goldenrod (#DAA520) */
		public static final Color goldenrod = new Color(0xDAA520);
		/** gray (#808080) */
		public static final Color gray = new Color(0x808080);
		/** green (#008000) */
		public static final Color green = new Color(0x008000);
		/** lightgrey (#D3D3D3) */
		public static final Color lightgrey = new Color(0xD3D3D3);
		/** magenta (#FF00FF) */
		public static final Color magenta = new Color(0xFF00FF);
		/** orange (#FFA500) */
		public static final Color orange = new Color(0xFFA500);
		/** orangered (#FF4500) */
		public static final Color orangered = new Color(0xFF4500);
		/** purple (#800080) */
		public static final Color purple = new Color(0x800080);
		/** red (#FF0000) */
		public static final Color red = new Color(0xFF0000);
		/** turquoise (#40E0D0) */
		public static final Color turquoise = new Color(0x40E0D0);
		/** white (#FFFFFF) */
		public static final Color white = new Color(0xFFFFFF);
		/** yellow (#FFFF00) */
		public static final Color yellow = new Color(0xFFFF00);
	}
}
