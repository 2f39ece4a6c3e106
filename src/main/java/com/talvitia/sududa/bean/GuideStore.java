/*
 * Remembers which screens have shown their guide by keeping their names in one pipe-separated
 * string under key guide_activity in the private preferences file my_pref. markGuided appends a
 * name and hasGuided splits the string and compares each item ignoring case.
 */
package com.talvitia.sududa.bean;

import android.content.Context;

public final class GuideStore {
	public static boolean hasGuided(Context context, String activityName) {
		if ((context == null) || (activityName == null)
				|| ("".equalsIgnoreCase(activityName)))
			return false;
		String savedString = context
				.getSharedPreferences("my_pref",
						Context.MODE_PRIVATE).getString(
						"guide_activity", "");
		// After the first mark the stored text starts with a pipe, so "|Main" splits into an empty
		// item and Main; the empty item never matches because empty names return early.
		for (String item : savedString.split("\\|"))
			if (activityName.equalsIgnoreCase(item))
				return true;
		return false;
	}

	public static void markGuided(Context context, String activityName) {
		if ((context == null) || (activityName == null)
				|| ("".equalsIgnoreCase(activityName)))
			return;
		String savedString = context
				.getSharedPreferences("my_pref",
						Context.MODE_PRIVATE).getString(
						"guide_activity", "");
		// No check for an existing entry is made, so marking the same name twice stores it twice,
		// and hasGuided still returns true.
		StringBuilder strbuilder = new StringBuilder(savedString);
		strbuilder.append("|").append(activityName);
		context.getSharedPreferences("my_pref",
				Context.MODE_PRIVATE).edit()
				.putString("guide_activity", strbuilder.toString()).commit();
	}
}
