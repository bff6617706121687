/*
 * Routes taps on the settings list by row position. Rows 0, 3 and 4 open the account security,
 * phone binding and feedback screens. Row 1 clears stale cached data, row 2 toggles a checkbox
 * flag, and row 5 starts a version check.
 */
package com.braratia.shop.mobile.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.braratia.shop.mobile.utils.AppConfig;
import com.braratia.shop.mobile.utils.CacheCleaner;

class SystemSetupItemListener implements AdapterView.OnItemClickListener {
    final SystemSetupActivity activity;

    SystemSetupItemListener(SystemSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The mapping depends on the list's row order, so reordering rows in the adapter needs
        // matching changes here.
        switch (position) {
            case 0: {
                // 账号安全
                Intent intent = new Intent(activity, AccountSecurityActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 1:
                // 清除本地缓存
                CacheCleaner.clearStaleData();
                // Also resets the guide flag; the adapter refresh lets rows redraw from the new
                // state.
                AppConfig.showGuide = false;
                activity.adapter.notifyDataSetChanged();
                Toast.makeText(activity, "已清除！", Toast.LENGTH_LONG).show();
                break;
            case 2:
                // Flips the flag; notifyDataSetChanged then makes the list redraw so the row shows
                // the new state.
                if (activity.checkboxChecked) {
                    activity.checkboxChecked = false;
                } else {
                    activity.checkboxChecked = true;
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 3: {
                // 绑定手机
                Intent intent = new Intent(activity, BindingMobilePhoneActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 4: {
                Intent it = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(it);
                break;
            }
            case 5: // 检查更新
                activity.checkVersion();
                break;
            default:
                break;
        }
    }
}
