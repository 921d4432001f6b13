/*
 * Edits a seven-day repeat cycle stored as a string of '0' and '1' characters, which is read from
 * and returned in the "data" extra. onCreate turns the string into cycleBits and checks the box
 * for each '1'. Each toggle then rewrites its day's character. A click on the back image rebuilds
 * the string from cycleBits and returns it with RESULT_OK.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

public class NoDisturbCircleActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    @Bind(R.id.day1)
    CheckBox day1CheckBox;
    @Bind(R.id.day2)
    CheckBox day2CheckBox;
    @Bind(R.id.day3)
    CheckBox day3CheckBox;
    @Bind(R.id.day4)
    CheckBox day4CheckBox;
    @Bind(R.id.day5)
    CheckBox day5CheckBox;
    @Bind(R.id.day6)
    CheckBox day6CheckBox;
    @Bind(R.id.day7)
    CheckBox day7CheckBox;


    private String cycleData;
    /**
     * Index 0 holds day1 and index 6 holds day7. This array is the only state that changes while
     * boxes are toggled.
     */
    private char[] cycleBits;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_disturb_circle);
        titleText.setText(R.string.choose_cycle);

        cycleData = getIntent().getStringExtra("data");

        if(TextUtils.isEmpty(cycleData)) {
            // A missing or empty extra starts with every day unchecked. A non-empty string needs
            // at least seven characters for the indexing below.
            cycleData = "0000000";
        }

        cycleBits = cycleData.toCharArray();
        day1CheckBox.setChecked(cycleBits[0] == '1');
        day2CheckBox.setChecked(cycleBits[1] == '1');
        day3CheckBox.setChecked(cycleBits[2] == '1');
        day4CheckBox.setChecked(cycleBits[3] == '1');
        day5CheckBox.setChecked(cycleBits[4] == '1');
        day6CheckBox.setChecked(cycleBits[5] == '1');
        day7CheckBox.setChecked(cycleBits[6] == '1');

        // The listeners are attached after the initial setChecked calls, so loading the saved
        // state does not run onCheckedChanged.
        day1CheckBox.setOnCheckedChangeListener(this);
        day3CheckBox.setOnCheckedChangeListener(this);
        day2CheckBox.setOnCheckedChangeListener(this);
        day4CheckBox.setOnCheckedChangeListener(this);
        day5CheckBox.setOnCheckedChangeListener(this);
        day6CheckBox.setOnCheckedChangeListener(this);
        day7CheckBox.setOnCheckedChangeListener(this);
    }


    @OnClick(R.id.img_left)
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // For example, checking day2 and day5 from the default turns cycleBits into "0100100".
        cycleData = new String(cycleBits);
        intent.putExtra("data", cycleData);
        // setResult comes before goBack, because a result set after the activity finishes does not
        // reach the caller.
        setResult(RESULT_OK, intent);
        super.goBack();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves all seven boxes, which are told apart by view id; any other id
        // changes nothing.
        switch (buttonView.getId()) {
            case R.id.day1:
                cycleBits[0] = isChecked ? '1': '0';
                break;
            case R.id.day2:
                cycleBits[1] = isChecked ? '1': '0';
                break;
            case R.id.day3:
                cycleBits[2] = isChecked ? '1': '0';
                break;
            case R.id.day4:
                cycleBits[3] = isChecked ? '1': '0';
                break;
            case R.id.day5:
                cycleBits[4] = isChecked ? '1': '0';
                break;
            case R.id.day6:
                cycleBits[5] = isChecked ? '1': '0';
                break;
            case R.id.day7:
                cycleBits[6] = isChecked ? '1': '0';
                break;
        }
    }
}
