/*
 * Opens the assessment screen for a student picked from the fourth inquiry list and checks that
 * the first type from the server is preselected. It checks that an empty text is refused and that
 * the type dialog lists the server's four types in order. Saving must close the screen and leave
 * exactly one record on the stub server.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldelia.teacher.view.InquiryStudentList;
import com.eldelia.teacher.view.StudentAssess;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class StudentAssessTest extends AppTest {
	@Test
	public void typesFromServerAndSavedAssessment() {
		InquiryStudentList list = InquiryStudentListTest.open(startApp(), R.id.btnInquiryFour, InquiryStudentList.class);
		ExpandableListView view = list.findViewById(R.id.listStudent);
		// Once the groups have loaded, the child-click listener is called directly with group 1,
		// child 2, instead of a tap. That row is 王小刚, whose record later saves as student 103.
		waitFor(() -> view.getExpandableListAdapter().getGroupCount() > 0);
		((ExpandableListView.OnChildClickListener) list).onChildClick(view, null, 1, 2, 0); // 王小刚
		StudentAssess assess = next(list, StudentAssess.class);
		TextView type = assess.findViewById(R.id.tvAssessType);
		waitFor(() -> type.getText().length() > 0);
		assertEquals("品德表现", type.getText().toString());

		assess.findViewById(R.id.btnOK).performClick();
		waitForToast("请填写评价");

		type.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++)
			names.add(items.getItem(i).toString());
		assertEquals(List.of("品德表现", "学习态度", "劳动卫生", "体育锻炼"), names);
		// Item 1 is the second name in the dialog, so the label changes from the preselected type
		// to 学习态度.
		shadowOf(dialog).clickOnItem(1);
		assertEquals("学习态度", type.getText().toString());

		((EditText) assess.findViewById(R.id.txtAssesscontent)).setText("上课认真听讲");
		assess.findViewById(R.id.btnOK).performClick();
		waitForToast("评价成功");
		assertTrue(assess.isFinishing());
		// The saved record joins the student id 103, the chosen type and the text with '|'.
		assertEquals(List.of("103|1|学习态度|上课认真听讲"), server.assessments());
	}
}
