/*
 * Turns emoticon codes in a string into pictures through ImageSpans. Emoticons and Pictures are
 * parallel arrays, and setEmoticon scans the text for each code in turn and covers every
 * occurrence with the matching drawable. The characters stay in place, so copying or sending the
 * text keeps the codes. The single instance holds the application context, so it can outlive any
 * one screen.
 */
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
	/**
	 * Created by the first getInstance call; later calls ignore their context argument.
	 */
	private static TextToEmoticon instance;

	private Context context;

	/** 表情代码, in the order of the emoticon panel; Pictures[i] shows Emoticons[i]. */
	public String[] Emoticons = { "[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[爱心]", "[鲜花]",
			"[撇嘴]", "[发呆]", "[得意]", "[闭嘴]", "[睡觉]", "[大哭]", "[尴尬]", "[调皮]",
			"[呲牙]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[偷笑]", "[可爱]", "[白眼]",
			"[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[悠闲]", "[奋斗]",
			"[疑问]", "[嘘]", "[晕]", "[衰]", "[再见]", "[擦汗]", "[鼓掌]", "[坏笑]", "[哈欠]",
			"[委屈]", "[快哭了]", "[阴险]", "[亲亲]", "[可怜]", "[握手]", "[胜利]" };
	/**
	 * Must match Emoticons in length and order, because index i of one pairs with index i of the
	 * other; reorder both together.
	 */
	private int[] Pictures = { R.drawable.emoticon_0, R.drawable.emoticon_1, R.drawable.emoticon_2,
			R.drawable.emoticon_3, R.drawable.emoticon_4, R.drawable.emoticon_5,
			R.drawable.emoticon_6, R.drawable.emoticon_7, R.drawable.emoticon_8,
			R.drawable.emoticon_9, R.drawable.emoticon_10, R.drawable.emoticon_11,
			R.drawable.emoticon_12, R.drawable.emoticon_13, R.drawable.emoticon_14,
			R.drawable.emoticon_15, R.drawable.emoticon_16, R.drawable.emoticon_17,
			R.drawable.emoticon_18, R.drawable.emoticon_19, R.drawable.emoticon_20,
			R.drawable.emoticon_21, R.drawable.emoticon_22, R.drawable.emoticon_23,
			R.drawable.emoticon_24, R.drawable.emoticon_25, R.drawable.emoticon_26,
			R.drawable.emoticon_27, R.drawable.emoticon_28, R.drawable.emoticon_29,
			R.drawable.emoticon_30, R.drawable.emoticon_31, R.drawable.emoticon_32,
			R.drawable.emoticon_33, R.drawable.emoticon_34, R.drawable.emoticon_35,
			R.drawable.emoticon_36, R.drawable.emoticon_37, R.drawable.emoticon_38,
			R.drawable.emoticon_39, R.drawable.emoticon_40, R.drawable.emoticon_41,
			R.drawable.emoticon_42, R.drawable.emoticon_43, R.drawable.emoticon_44,
			R.drawable.emoticon_45, R.drawable.emoticon_46, R.drawable.emoticon_47
			};

	private TextToEmoticon(Context context) {
		// The application context keeps the long-lived instance from holding an Activity.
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
			// Each search resumes at the end of the last match, so occurrences of one code never
			// overlap. For example, a four-character code found at index 1 covers 1 to 5, and the
			// next search starts at 5.
			int start = text.indexOf(Emoticons[i]);
			while (start >= 0) {
				int end = start + Emoticons[i].length();
				// A new span is made for each occurrence, because setting the same span object
				// again on a Spannable moves it rather than adding a second copy.
				spannable.setSpan(new ImageSpan(context, Pictures[i]), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(Emoticons[i], end);
			}
		}
		return spannable;
	}
}
