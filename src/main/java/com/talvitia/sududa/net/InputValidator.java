/*
 * Two static string checks: whether text holds any CJK-related character, and whether a string is
 * a dotted IPv4 address with each part at most 255.
 */
package com.talvitia.sududa.net;

public final class InputValidator {
	public static boolean containsChinese(String text) {
		boolean hasChinese = false;
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			Character.UnicodeBlock block = Character.UnicodeBlock
					.of(chars[i]);
			// Besides ideographs, CJK punctuation, fullwidth forms and general punctuation also
			// count, so an em dash alone makes the result true. Empty text gives false and null
			// text throws.
			if ((block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
					&& (block != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
					&& (block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
					&& (block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
					&& (block != Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
					&& (block != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
					&& (block != Character.UnicodeBlock.GENERAL_PUNCTUATION))
				continue;
			hasChinese = true;
			break;
		}
		return hasChinese;
	}

	public static boolean isValidIp(String ip) {
		String strIp = ip;
		boolean result = true;
		// Spaces are peeled from both ends; each pass also trims, so other whitespace behind a
		// leading or trailing space goes too.
		while (strIp.startsWith(" "))
			strIp = strIp.substring(1, strIp.length()).trim();
		while (strIp.endsWith(" "))
			strIp = strIp.substring(0, strIp.length() - 1).trim();
		if (strIp.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String[] parts = strIp.split("\\.");
			if ((Integer.parseInt(parts[0]) > 255)
					|| (Integer.parseInt(parts[1]) > 255)
					|| (Integer.parseInt(parts[2]) > 255)
					|| (Integer.parseInt(parts[3]) > 255))
				result = false;
		} else {
			result = false;
		}
		return result;
	}
}
