package com.eldelia.teacher.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.eldelia.teacher.R;

/**
 * The emoticon codes that can be typed into a text, each shown as its own picture.
 */
public class TextToEmoticon {
	private static TextToEmoticon instance;

	private Context context;

	/** 表情代码, in the order of the emoticon panel; Pictures[i] shows Emoticons[i]. */
	public String[] Emoticons = { "[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[爱心]", "[鲜花]" };
	private int[] Pictures = { R.drawable.emoticon_0, R.drawable.emoticon_1, R.drawable.emoticon_2,
			R.drawable.emoticon_3, R.drawable.emoticon_4, R.drawable.emoticon_5, R.drawable.emoticon_6,
			R.drawable.emoticon_7 };

	private TextToEmoticon(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TextToEmoticon getInstance(Context context) {
		if (instance == null) {
			instance = new TextToEmoticon(context);
		}
		return instance;
	}

	/**
	 * Returns text with every emoticon code in it shown as the code's picture; the characters
	 * stay the same, so the text reads back unchanged.
	 */
	public CharSequence setEmoticon(String text) {
		SpannableString spannable = new SpannableString(text);
		for (int i = 0; i < Emoticons.length; i++) {
			int start = text.indexOf(Emoticons[i]);
			while (start >= 0) {
				int end = start + Emoticons[i].length();
				spannable.setSpan(new ImageSpan(context, Pictures[i]), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(Emoticons[i], end);
			}
		}
		return spannable;
	}
}
