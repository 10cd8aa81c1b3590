/*
 * Round-trips a stored time string through a 24-hour TimePicker. initView splits the saved value
 * into hour and minute to prefill the picker. The save tap formats the picker back into the same
 * form, stores it, and finishes with RESULT_OK so the caller can react.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 空腹称重时间设置
 */
@ContentView(R.layout.activity_weight_set)
public class WeightSetActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.tpWeight_time)
    private TimePicker tpWeight_time;
    @ViewInject(R.id.tvWeight_save)
    private TextView tvWeight_save;

    @Override
    public void initView(String tittle) {
        super.initView("称重设置");
        tpWeight_time.setIs24HourView(true);
        // 已保存的时间为"HH:mm"
        String noFoodTime = commonPreferences.getNoFoodTime();
        if (!TextUtils.isEmpty(noFoodTime)) {
            // Expects two colon-separated numeric parts; for example "07:05" gives hour 7 and
            // minute 5, because Integer.valueOf drops the leading zeros.
            String[] times = noFoodTime.split(":");
            tpWeight_time.setCurrentHour(Integer.valueOf(times[0]));
            tpWeight_time.setCurrentMinute(Integer.valueOf(times[1]));
        }
        tvWeight_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvWeight_save:
                // Locale.US keeps ASCII digits and %02d pads each part, so hour 7, minute 5 is
                // saved as "07:05", the form initView parses back.
                commonPreferences.saveNoFoodTime(String.format(Locale.US, "%02d:%02d", tpWeight_time.getCurrentHour(), tpWeight_time.getCurrentMinute()));
                // Only the save path sets RESULT_OK; leaving with back gives the caller the
                // default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
