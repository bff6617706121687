/*
 * Wraps SharedPreferences for app flags, withdraw details, the list of guide screens and the
 * logged-in user's profile. prefs and userPrefs open the same file name, so a key written through
 * either is visible to both, and clearUser empties all of them. Every write uses a synchronous
 * commit and some methods return its result; the guide list is kept as one pipe-separated string.
 */
package com.braratia.shop.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
    /**
     * Default value for an absent guide list; clearGuideActivities writes it back to reset the
     * list.
     */
    public static final String DEFAULT_VALUE = "";
    private static final String EMPTY_KEY = "";
    private static final String GUIDE_ACTIVITY_KEY = "guide_activity";
    Context context;
    SharedPreferences prefs;
    SharedPreferences userPrefs;

    public SpUtil(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(EMPTY_KEY, Context.MODE_PRIVATE);
        userPrefs = context.getSharedPreferences(EMPTY_KEY, Context.MODE_PRIVATE);
    }

    public void saveFlag(boolean flag) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("flag", flag);
        // commit blocks until the write finishes; its outcome is only logged, not returned.
        if (editor.commit()) {
            LogUtils.info("write succuss");
        } else {
            LogUtils.error("flag write false");
        }
    }

    public boolean saveAmounts(String amount1, String amount2) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("amount1", amount1);
        // The second amount is stored under EMPTY_KEY, and getAmounts reads it back from that same
        // key.
        editor.putString(EMPTY_KEY, amount2);
        return editor.commit();
    }

    public ArrayList<String> getAmounts() {
        // The list always has two entries in save order; a missing amount comes back as EMPTY_KEY.
        ArrayList<String> amounts = new ArrayList<String>();
        String amount1 = prefs.getString("amount1", EMPTY_KEY);
        String amount2 = prefs.getString(EMPTY_KEY, EMPTY_KEY);
        amounts.add(amount1);
        amounts.add(amount2);
        return amounts;
    }

    public void setOfflineCaching(boolean flag) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("OfflineCachingFlag", flag);
        editor.commit();
    }

    public Boolean isOfflineCaching() {
        return prefs.getBoolean("OfflineCachingFlag", false);
    }

    public Boolean getFlag() {
        // Defaults to true when saveFlag has never run, unlike the offline caching flag, which
        // defaults to false.
        return prefs.getBoolean("flag", true);

    }

    public boolean saveMemPhoto(String MemPhoto) {
        // Profile fields go to userPrefs, which saveUser overwrites and clearUser wipes.
        SharedPreferences.Editor editor = this.userPrefs.edit();
        editor.putString("MemPhoto", MemPhoto);
        return editor.commit();
    }

    public boolean saveNickname(String Nickname) {
        SharedPreferences.Editor editor = this.userPrefs.edit();
        editor.putString("Nickname", Nickname);
        return editor.commit();
    }

    public boolean saveMyLabel(String MyLabel) {
        SharedPreferences.Editor editor = this.userPrefs.edit();
        editor.putString("MyLabel", MyLabel);
        return editor.commit();
    }

    public String getNickname() {
        return userPrefs.getString("Nickname", EMPTY_KEY);
    }

    public String getMyLabel() {
        return userPrefs.getString("MyLabel", EMPTY_KEY);
    }

    public String getMemPhoto() {
        return userPrefs.getString("MemPhoto", EMPTY_KEY);
    }

    public void saveUser(JSONObject userJs) {
        SharedPreferences.Editor editor = this.userPrefs.edit();
        try {
            // getString throws if any field is missing; commit is then never reached, so a partial
            // object stores nothing.
            editor.putString("UserId", userJs.getString("UserId"));
            editor.putString("IdentificationCode", userJs.getString("IdentificationCode"));
            editor.putString("UserName", userJs.getString("UserName"));
            editor.putString("Nickname", userJs.getString("Nickname"));
            editor.putString("money", userJs.getString("money"));
            editor.putString("MemPhoto", userJs.getString("MemPhoto"));
            editor.putString("MyLabel", userJs.getString("MyLabel"));
            editor.putString("TypeName", userJs.getString("TypeName"));
            editor.commit();
        } catch (JSONException e) {
            LogUtils.error(e.toString());
        }
    }

    public boolean clearUser() {
        SharedPreferences.Editor editor = this.userPrefs.edit();
        editor.clear();
        return editor.commit();

    }

    public JSONObject getUserJson() {
        JSONObject userJs = null;

        // With no stored UserId, or one equal to EMPTY_KEY, there is no user and the method
        // returns null instead of an object.
        if (userPrefs.getString("UserId", EMPTY_KEY) != null && !userPrefs.getString("UserId", EMPTY_KEY).equals(EMPTY_KEY)) {
            userJs = new JSONObject();
            try {
                userJs.put("UserId", userPrefs.getString("UserId", EMPTY_KEY));
                userJs.put("IdentificationCode", userPrefs.getString("IdentificationCode", EMPTY_KEY));
                userJs.put("UserName", userPrefs.getString("UserName", EMPTY_KEY));
                userJs.put("Nickname", userPrefs.getString("Nickname", EMPTY_KEY));
                userJs.put("money", userPrefs.getString("money", EMPTY_KEY));
                userJs.put("MemPhoto", userPrefs.getString("MemPhoto", EMPTY_KEY));
                userJs.put("MyLabel", userPrefs.getString("MyLabel", EMPTY_KEY));
                // TypeName falls back to "3" when absent, unlike the other fields.
                userJs.put("TypeName", userPrefs.getString("TypeName", "3"));
            } catch (JSONException e) {
                LogUtils.error(e.toString());
            }

        }
        return userJs;
    }

    public boolean setWithdrawInfo(String amountFen, String passwordMd5) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Both values go in one commit, so they are saved together or not at all.
        editor.putString("WithdrawAmount", amountFen);
        editor.putString("WithdrawPassword", passwordMd5);
        return editor.commit();
    }

    public String getWithdrawAmount() {
        return prefs.getString("WithdrawAmount", EMPTY_KEY);
    }

    public String getWithdrawPassword() {
        return prefs.getString("WithdrawPassword", EMPTY_KEY);
    }

    public boolean hasGuideActivity(String activityName) {
        // A missing context, a null name or a name equal to EMPTY_KEY (ignoring case) always gives
        // false.
        if (context != null && activityName != null && !EMPTY_KEY.equalsIgnoreCase(activityName)) {
            String temp = prefs.getString(GUIDE_ACTIVITY_KEY, DEFAULT_VALUE);
            // The pipe is escaped because split takes a regex; matching ignores case, so "Main"
            // finds "main".
            String[] val = temp.split("\\|");
            for (String str : val) {
                if (activityName.equalsIgnoreCase(str))
                    return true;
            }
        }
        return false;
    }

    public void addGuideActivity(String activityName) {
        if (context != null && activityName != null && !EMPTY_KEY.equalsIgnoreCase(activityName)) {
            // Example: stored "A" plus "B" becomes "A|B". Names are appended without a duplicate
            // check, so repeated calls store repeats.
            String temp = prefs.getString(GUIDE_ACTIVITY_KEY, DEFAULT_VALUE);
            StringBuilder builder = new StringBuilder(temp);
            builder.append("|");
            builder.append(activityName);
            prefs.edit().putString(GUIDE_ACTIVITY_KEY, builder.toString()).commit();
        }
    }

    public void clearGuideActivities() {
        String temp = prefs.getString(GUIDE_ACTIVITY_KEY, DEFAULT_VALUE);
        // Writes only when the list differs from the default, which avoids a commit when nothing
        // is stored.
        if (temp != null && !DEFAULT_VALUE.equals(temp)) {
            prefs.edit().putString(GUIDE_ACTIVITY_KEY, DEFAULT_VALUE).commit();
        }
    }

}
