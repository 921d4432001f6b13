/*
 * Screen for changing the user's nickname. onCreate turns the title bar's right-hand text into a
 * save button. Tapping that button checks the input and sends the new name as a form PUT to the
 * user endpoint.
 */
package com.dradatro.carfriend.pages.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

import java.util.HashMap;
import java.util.Map;

public class UpdateNameActivity extends BaseActivity {

	@Bind(R.id.edit_name)
	EditText mName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_name);
		titleText.setText(R.string.change_user_name);
		rightText.setText(R.string.save);
		rightText.setVisibility(View.VISIBLE);
	}
		
	@OnClick(R.id.txt_r)
	public void updateUpdateName(){
		// The name is trimmed first, so a name of only spaces counts as empty; it is rejected with
		// a prompt and no request is sent.
		String name = mName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nickname", name);
		// The callback receives this activity and the trimmed name that was sent.
		putForm("https://api.carservice.example/api/user", params, new UpdateNameCallback(this, name));
	}
	
}
