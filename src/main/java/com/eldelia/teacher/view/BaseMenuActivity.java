/*
 * Adds the settings button on top of BaseActivity's title handling: it is shown and wired after
 * super.onCreate, its click opens Setting, and other ids fall through to BaseActivity.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldelia.teacher.R;

/**
 * Base of the pages inside MainTab; their title shows btnSetting, which opens Setting.
 */
public class BaseMenuActivity extends BaseActivity
{
	protected View btnSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Every subclass layout must contain btnSetting, because it is used at once without a null
		// check.
		btnSetting = findViewById(R.id.btnSetting);
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSetting:
			startActivity(new Intent(self, Setting.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
