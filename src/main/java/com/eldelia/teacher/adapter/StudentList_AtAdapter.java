/*
 * Feeds an expandable student list used as a picker: group headers carry a select-all toggle and
 * child rows a select box, name and picture. setList copies the caller's groups into the adapter's
 * list, and the row views and onClick read and write the selected flag directly on those shared
 * models, so getSelectedList reports what was ticked. No group gets special treatment; the follow,
 * message and chat buttons are hidden when a row is inflated, and tapping a name always opens
 * StudentInfo.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.model.StudentGroupModel;
import com.eldelia.teacher.model.StudentModel;
import com.eldelia.teacher.model.UserModel;
import com.eldelia.teacher.util.LoaderPicToView;
import com.eldelia.teacher.view.SmsList;
import com.eldelia.teacher.view.StudentInfo;
import com.eldelia.teacher.view.TalkList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentList_AtAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Never reassigned and never null; setList only replaces its contents with the caller's own
     * model objects.
     */
    private List<StudentGroupModel> list = new ArrayList<StudentGroupModel>();
    private Context context;
    /**
     * Gets a message from onClick after a select, select-all or follow toggle, with what set to
     * the clicked view's id.
     */
    private Handler handler;

    public StudentList_AtAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the current groups but still redraws; otherwise the list is cleared
     * and refilled with the given groups.
     */
    public void setList(List<StudentGroupModel> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    // 返回所有学生数据（按学生ID去重）
    public List<StudentModel> getList() {
        // Every group counts here, so a student in several groups appears once under its id; the
        // model from the last group that lists it is kept, and order follows HashMap iteration.
        // Example: groups with ids 4, 6 and 6, 9 give three students.
        Map<Integer, StudentModel> allChild = new HashMap<Integer, StudentModel>();

        for (StudentGroupModel sGroup : list) {
            for (StudentModel sModel : sGroup.getStudentList()) {
                allChild.put(sModel.getId(), sModel);
            }
        }

        List<StudentModel> list = new ArrayList<StudentModel>(allChild.size());
        for (int key : allChild.keySet()) {
            list.add(allChild.get(key));
        }
        return list;
    }

    // 返回所有选择数据
    public List<StudentModel> getSelectedList() {
        // Collects students whose selected flag is exactly 1, de-duplicated by id; if one id
        // appears twice and only one copy is selected, that copy is returned.
        Map<Integer, StudentModel> allChild = new HashMap<Integer, StudentModel>();

        for (StudentGroupModel sGroup : list) {
            for (StudentModel sModel : sGroup.getStudentList()) {
                if (sModel.getSelected() == 1) {
                    allChild.put(sModel.getId(), sModel);
                }
            }
        }
        List<StudentModel> list = new ArrayList<StudentModel>(allChild.size());
        for (int key : allChild.keySet()) {
            list.add(allChild.get(key));
        }
        return list;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        StudentGroupModel studentGroup = list.get(groupPosition);
        return studentGroup.getStudentList().size();
    }

    @Override
    public StudentModel getChild(int groupPosition, int childPosition) {
        StudentGroupModel groupItem = list.get(groupPosition);
        return groupItem.getStudentList().get(childPosition);
    }

    /**
     * Position within the group, so ids repeat across groups; hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Row view cache kept in the row's tag; it has no tvLine field, so that view of the shared
     * layout is never touched here.
     */
    class StudentItemHolder {
        public TextView tvSelect;
        public ImageView imgPic;
        public TextView tvName;
        public TextView tvType;
        public TextView tvGZ;
        public TextView tvSMS;
        public TextView tvLink;
        public ImageView imgPic2;
    }

    /**
     * Builds or recycles one student row; the picture, select drawable, name and tags are
     * re-applied on every call because a recycled row still shows the previous student.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final StudentModel model = getChild(groupPosition, childPosition);

        StudentItemHolder itemHolder = null;

        if (convertView != null) {
            // 快速返回
            itemHolder = (StudentItemHolder) convertView.getTag();
        } else {
            // 创建一个新的View
            convertView = inflater.inflate(R.layout.studentlist_item, parent, false);
            itemHolder = new StudentItemHolder();
            itemHolder.tvSelect = (TextView) convertView.findViewById(R.id.tvSelect);
            itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            itemHolder.imgPic2 = (ImageView) convertView.findViewById(R.id.imgPic2);
            itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            itemHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            itemHolder.tvGZ = (TextView) convertView.findViewById(R.id.tvGZ);
            itemHolder.tvSMS = (TextView) convertView.findViewById(R.id.tvSMS);
            itemHolder.tvLink = (TextView) convertView.findViewById(R.id.tvLink);

            // Hidden only when the row is first inflated; nothing later makes them visible again,
            // so recycled rows keep them hidden as well.
            itemHolder.tvGZ.setVisibility(View.GONE);
            itemHolder.tvSMS.setVisibility(View.GONE);
            itemHolder.tvLink.setVisibility(View.GONE);

            itemHolder.tvSelect.setOnClickListener(this);
            itemHolder.imgPic2.setOnClickListener(this);
            itemHolder.tvName.setOnClickListener(this);
            itemHolder.tvType.setOnClickListener(this);
            itemHolder.tvGZ.setOnClickListener(this);
            itemHolder.tvSMS.setOnClickListener(this);
            itemHolder.tvLink.setOnClickListener(this);
            convertView.setTag(itemHolder);
        }

        // getPic must not be null because equals is called on it; an empty string clears the image
        // rather than loading one.
        String sPic = model.getPic();
        itemHolder.imgPic.setTag(sPic);

        // 如果图片地址不为空的
        if (!sPic.equals("")) {
            LoaderPicToView.getInstance().addTask(sPic, itemHolder.imgPic);
            LoaderPicToView.getInstance().doTask();
        } else {
            // 如果图片是空的
            itemHolder.imgPic.setImageBitmap(null);
        }

        // 是否选择
        if (model.getSelected() == 1) {
            // Only a flag of exactly 1 shows the ticked drawable; any other value shows the
            // unticked one.
            itemHolder.tvSelect.setBackgroundResource(R.drawable.studentlist_item_ok);
        } else {
            itemHolder.tvSelect.setBackgroundResource(R.drawable.studentlist_item_no);
        }

        itemHolder.tvName.setText(model.getName());

        // Tags are rewritten after the row's content so each listener acts on the student this row
        // shows now, not the one it held before recycling.
        itemHolder.tvSelect.setTag(model);
        itemHolder.imgPic2.setTag(model);
        itemHolder.tvName.setTag(model);
        itemHolder.tvType.setTag(model);
        itemHolder.tvGZ.setTag(model);
        itemHolder.tvSMS.setTag(model);
        itemHolder.tvLink.setTag(model);

        return convertView;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public StudentGroupModel getGroup(int groupPosition) {
        return list == null ? null : list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    class GroupItemHolder {
        public TextView tvGroupName;
        public TextView tvGroupOK;
    }

    /**
     * Draws a header and rewrites the group's selected flag from its members; the tvGroupOK branch
     * of onClick reads that flag to choose between selecting and clearing all.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StudentGroupModel model = list.get(groupPosition);

        GroupItemHolder itemHolder = null;

        if (convertView != null) {
            // 快速返回
            itemHolder = (GroupItemHolder) convertView.getTag();
        } else {
            // 创建一个新的View
            convertView = inflater.inflate(R.layout.studentgroup_item, parent, false);
            itemHolder = new GroupItemHolder();
            itemHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            itemHolder.tvGroupOK = (TextView) convertView.findViewById(R.id.tvGroupOK);
            itemHolder.tvGroupOK.setOnClickListener(this);
            convertView.setTag(itemHolder);
        }

        // Name followed by the member count; a group of 8 shows its name then [8人].
        itemHolder.tvGroupName.setText(model.getGroupName() + " [" + model.getStudentList().size() + "人]");

        int gSelect = 0;
        for (StudentModel cModel : model.getStudentList()) {
            if (cModel.getSelected() == 1) {
                gSelect++;
            }
        }

        // 1 only when all members are selected and there is at least one: 5 of 5 gives 1, 4 of 5
        // gives 0, and an empty group gives 0.
        if (gSelect == model.getStudentList().size() && gSelect > 0) {
            model.setSelected(1);
        } else {
            model.setSelected(0);
        }

        // 是否选择
        if (model.getSelected() == 0) {
            itemHolder.tvGroupOK.setBackgroundResource(R.drawable.teacherlist_item_no);
        } else {
            itemHolder.tvGroupOK.setBackgroundResource(R.drawable.teacherlist_item_ok);
        }

        itemHolder.tvGroupOK.setTag(model);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; interaction goes through the per-view listeners.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any nonzero value goes to 0 and 0 goes to 1; the redraw lets getGroupView recompute
            // the header flag, and the handler gets an empty message whose what is R.id.tvSelect.
            case R.id.tvSelect: {
                StudentModel model = (StudentModel) v.getTag();
                if (model.getSelected() == 0) {
                    model.setSelected(1);
                } else {
                    model.setSelected(0);
                }
                notifyDataSetChanged();
                handler.sendEmptyMessage(v.getId());
            }
                break;
            case R.id.tvGZ: {
                StudentModel model = (StudentModel) v.getTag();
                // Flips gz, sending the student id in arg1 and the new gz in arg2, without calling
                // notifyDataSetChanged.
                model.setGz(model.getGz() == 0 ? 1 : 0);

                Message msg = new Message();
                msg.what = v.getId();
                msg.arg1 = model.getId();
                msg.arg2 = model.getGz();
                handler.sendMessage(msg);
            }
                break;
            // Sets the group and every member to the same value: a group with 4 of 5 selected has
            // flag 0, so a tap selects all 5, and a tap on a fully selected group clears all.
            case R.id.tvGroupOK: {
                StudentGroupModel gModel = (StudentGroupModel) v.getTag();
                if (gModel.getSelected() == 0) {
                    gModel.setSelected(1);
                    for (StudentModel cgModel : gModel.getStudentList()) {
                        cgModel.setSelected(1);
                    }
                } else {
                    gModel.setSelected(0);
                    for (StudentModel cgModel : gModel.getStudentList()) {
                        cgModel.setSelected(0);
                    }
                }
                notifyDataSetChanged();
                handler.sendEmptyMessage(v.getId());
            }
                break;
            case R.id.tvName:
            case R.id.imgPic2:
            // Any tap on the name, second picture or type opens StudentInfo with the student id
            // and gz, whatever the gz value.
            case R.id.tvType: {
                StudentModel model = (StudentModel) v.getTag();
                Intent intent = new Intent(context, StudentInfo.class);
                intent.putExtra("studentid", model.getId());
                intent.putExtra("gz", model.getGz());
                context.startActivity(intent);
            }
                break;
            // The student id goes as a string under studentids.
            case R.id.tvSMS: {
                StudentModel model = (StudentModel) v.getTag();
                Intent smsIntent = new Intent(context, SmsList.class);
                smsIntent.putExtra("studentids", model.getId() + "");
                smsIntent.putExtra("studentnames", model.getName());
                context.startActivity(smsIntent);
            }
                break;
            // The sender comes from the user model in MainApp.appStatus and the receiver is this
            // student, both ids as strings; only title, sender and receiver extras are set.
            case R.id.tvLink: {
                StudentModel model = (StudentModel) v.getTag();
                Intent talkIntent = new Intent(context, TalkList.class);
                UserModel userModel = MainApp.appStatus.getUserModel();

                talkIntent.putExtra("title", "");
                talkIntent.putExtra("senderid", userModel.getUserID() + "");
                talkIntent.putExtra("sendername", userModel.getUserName());
                talkIntent.putExtra("receverids", model.getId() + "");
                talkIntent.putExtra("recevernames", model.getName() + "");
                context.startActivity(talkIntent);
            }
                break;
        }

    }

}
