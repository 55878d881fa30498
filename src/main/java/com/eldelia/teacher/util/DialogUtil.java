package com.eldelia.teacher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
	public static AlertDialog alert(final Context context, String msg,DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener  noListener) {
		return new AlertDialog.Builder(context).setMessage(msg)
		.setPositiveButton("确定", yesListener)
		.setNegativeButton("取消",noListener).create();
	}
}
