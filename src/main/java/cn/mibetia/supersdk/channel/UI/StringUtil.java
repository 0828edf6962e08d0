/*
 * Holds small static string and number helpers. They cover random strings, a null-or-empty check,
 * byte sizes formatted as K or M, and lenient number parsing.
 */
package cn.mibetia.supersdk.channel.UI;

import java.util.Random;

public final class StringUtil {

	private static Random randGen = new Random();
	private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

	/**
	 * Returns null for a length under 1. Otherwise each character is picked from numbersAndLetters
	 * at an index drawn by nextInt(71), which is 0 to 70.
	 */
	public static String randomString(int length) {
		if (length < 1) {
			return null;
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[randGen.nextInt(71)];
		}
		return new String(randBuffer);
	}

	public static boolean isEmpty(String str) {
		// True for null or a zero-length string.
		return str == null || str.length() == 0 || "".equals(str);
	}

	/**
	 * Below 1024 * 1024 the size is shown in K, otherwise in M, both rounded to one decimal; e.g. 512
	 * gives "0.5K", 1048576 gives "1.0M".
	 */
	public static String convertSpace(long size) {
		if (size < 1024 * 1024) {
			return String.valueOf(Math.round((((float) size) / 1024) * 10) / 10f) + "K";
		} else {
			return String.valueOf(Math.round(((((float) size) / 1024) / 1024) * 10) / 10f) + "M";
		}
	}

	/**
	 * Returns 0 instead of throwing when the text is not a valid long, including when it is null.
	 */
	public static long parseLong(String data) {
		long parse = 0L;
		try {
			parse = Long.parseLong(data);
		} catch (NumberFormatException nfe) {
		}
		return parse;
	}

	/**
	 * Returns 0 instead of throwing when the text is not a valid int, including when it is null.
	 */
	public static int parseInt(String data) {
		int parse = 0;
		try {
			parse = Integer.parseInt(data);
		} catch (NumberFormatException nfe) {
		}
		return parse;
	}

    public static String getRandomChar() {
        String strarg = "";
        // Rounding random()*1 gives 0 or 1, each with roughly equal chance.
        int randNum = (int) Math.round(Math.random() * 1);
        switch (randNum) {
            case 0:
                // round(random*25) gives 0 to 25, and adding 97 maps it onto 'a' to 'z'.
                strarg = String.valueOf((char) (Math.round(Math.random() * 25) + 97));
                break;
            default:
                strarg = String.valueOf((Math.round(Math.random() * 9)));
                break;
        }
        return strarg;
    }
}
