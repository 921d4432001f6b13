package com.dradatro.carfriend.pages.extra;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.common.ListDialogs;
import com.dradatro.carfriend.R;

import java.util.Calendar;

public class AboutUSActivity extends BaseActivity {


    @Bind(R.id.txt_version)
    TextView versionText;
    @Bind(R.id.copyright_view)
    TextView copyrightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
        titleText.setText(R.string.about_us);
        String cur_version = getString(R.string.cur_version);
        // The resource label is joined directly to the version name, with no separator added here.
        versionText.setText(cur_version + ListDialogs.getVersionName(this));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The end year is read from the device clock each time the screen opens, so the range runs
        // from the fixed start year to the current year.
        copyrightView.setText("copyright " + "\u00a9" + "2013-" + year);

    }

}
