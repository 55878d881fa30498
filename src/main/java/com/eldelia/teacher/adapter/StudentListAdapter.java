/*
 * Feeds an expandable list in which each header is a group of students with a select-all toggle
 * and each child row is one student with select, follow, message and chat controls. setList copies
 * the caller's groups into the adapter's list, and the views then read and write the selected and
 * gz flags directly on those shared model objects. The adapter is its own click listener: each
 * clickable view carries its model in its tag, and onClick either flips a flag, redraws and posts
 * a message to the handler whose what is the clicked view's id, or starts another activity.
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
import com.eldelia.teacher.view.TalkQunZuList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Never reassigned and never null; setList only swaps its contents, so the group objects
     * inside are the caller's own.
     */
    private List<StudentGroupModel> list = new ArrayList<StudentGroupModel>();
    private Context context;
    /**
     * Receives a message from onClick after each select, select-all or follow toggle; what is
     * always the clicked view's id.
     */
    private Handler handler;

    public StudentListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds the same model objects rather than copies, so flag changes made through the rows are
     * seen by whoever supplied them. A null argument keeps the current groups but still redraws;
     * an empty list clears the view.
     */
    public void setList(List<StudentGroupModel> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    // 返回所有非群组的学生数据（按学生ID去重）
    public List<StudentModel> getList() {
        // Keyed by student id, so a student listed in several groups appears once, and groups
        // whose getIsQunZu is true are skipped. Example: group A with ids 3 and 5 and group B with
        // ids 5 and 7 give three students, with id 5 taken from B because the later put wins. The
        // order follows HashMap key iteration, not the list order.
        Map<Integer, StudentModel> allChild = new HashMap<Integer, StudentModel>();

        for (StudentGroupModel sGroup : list) {
            for (StudentModel sModel : sGroup.getStudentList()) {
                if (!sGroup.getIsQunZu()) {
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

    // 返回所有选择数据
    public List<StudentModel> getSelectedList() {
        // Same id de-duplication and qunzu skipping as getList, keeping only students whose
        // selected flag is exactly 1; if one id sits in two groups and only one copy is selected,
        // that copy is returned.
        Map<Integer, StudentModel> allChild = new HashMap<Integer, StudentModel>();

        for (StudentGroupModel sGroup : list) {
            for (StudentModel sModel : sGroup.getStudentList()) {

                if (sModel.getSelected() == 1 && !sGroup.getIsQunZu()) {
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
     * Uses the position inside the group, so children of different groups share ids; hasStableIds
     * returns false, so the list does not treat these ids as stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class StudentItemHolder {
        public TextView tvSelect;
        public TextView tvLine;
        public ImageView imgPic;
        public TextView tvName;
        public TextView tvType;
        public TextView tvGZ;
        public TextView tvSMS;
        public TextView tvLink;
        public ImageView imgPic2;
    }

    /**
     * Builds or recycles one student row. Click listeners are attached only when a row is first
     * inflated; every call then re-applies the picture, the follow and select drawables and each
     * view's visibility, because a recycled row still shows whatever the previous student left on
     * it.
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
            itemHolder.tvLine = (TextView) convertView.findViewById(R.id.tvLine);
            itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            itemHolder.imgPic2 = (ImageView) convertView.findViewById(R.id.imgPic2);
            itemHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            itemHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            itemHolder.tvGZ = (TextView) convertView.findViewById(R.id.tvGZ);
            itemHolder.tvSMS = (TextView) convertView.findViewById(R.id.tvSMS);
            itemHolder.tvLink = (TextView) convertView.findViewById(R.id.tvLink);
            itemHolder.tvSelect.setOnClickListener(this);
            itemHolder.imgPic2.setOnClickListener(this);
            itemHolder.tvName.setOnClickListener(this);
            itemHolder.tvType.setOnClickListener(this);
            itemHolder.tvGZ.setOnClickListener(this);
            itemHolder.tvSMS.setOnClickListener(this);
            itemHolder.tvLink.setOnClickListener(this);
            convertView.setTag(itemHolder);
        }

        // getPic must not return null, since equals is called on it; an empty string clears the
        // image instead of queuing a load.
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

        // 判断是否关注
        if (model.getGz() == 0) {
            // A gz of 0 shows the follow drawable; any other value, including -1, shows the
            // unfollow drawable.
            itemHolder.tvGZ.setBackgroundResource(R.drawable.title_gz);
        } else {
            itemHolder.tvGZ.setBackgroundResource(R.drawable.title_qxgz);
        }

        // 是否选择
        if (model.getSelected() == 1) {
            itemHolder.tvSelect.setBackgroundResource(R.drawable.studentlist_item_ok);
            itemHolder.tvGZ.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tvSelect.setBackgroundResource(R.drawable.studentlist_item_no);
            // An unselected row hides the follow button only when gz is 0. Example: selected 0
            // with gz 1 keeps it visible; selected 0 with gz 0 hides it.
            if (model.getGz() == 0) {
                itemHolder.tvGZ.setVisibility(View.GONE);
            } else {
                itemHolder.tvGZ.setVisibility(View.VISIBLE);
            }
        }

        itemHolder.tvName.setText(model.getName());

        // Both branches set every row view because one recycled view can move between group kinds;
        // a student's tvGZ keeps the visibility set by the selection above.
        if (getGroup(groupPosition).getIsQunZu()) {
            itemHolder.tvSelect.setVisibility(View.GONE);
            itemHolder.tvLine.setVisibility(View.GONE);
            itemHolder.imgPic.setVisibility(View.GONE);
            itemHolder.imgPic2.setVisibility(View.GONE);
            itemHolder.tvName.setVisibility(View.VISIBLE);
            itemHolder.tvType.setVisibility(View.GONE);
            itemHolder.tvGZ.setVisibility(View.GONE);
            itemHolder.tvSMS.setVisibility(View.GONE);
            itemHolder.tvLink.setVisibility(View.GONE);
        } else {
            itemHolder.tvSelect.setVisibility(View.VISIBLE);
            itemHolder.tvLine.setVisibility(View.VISIBLE);
            itemHolder.imgPic.setVisibility(View.VISIBLE);
            itemHolder.imgPic2.setVisibility(View.VISIBLE);
            itemHolder.tvName.setVisibility(View.VISIBLE);
            itemHolder.tvType.setVisibility(View.VISIBLE);
            itemHolder.tvGZ.setVisibility(model.getSelected() == 1 || model.getGz() != 0 ? View.VISIBLE : View.GONE);
            itemHolder.tvSMS.setVisibility(View.VISIBLE);
            itemHolder.tvLink.setVisibility(View.VISIBLE);
        }

        // Tags are rewritten on every bind, after the row's content, so each listener acts on the
        // student this row shows now rather than one it showed before recycling.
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
     * Draws a header and also rewrites the group's selected flag from its members; the tvGroupOK
     * branch of onClick reads that flag to decide whether to select or clear everyone.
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

        // Qunzu groups get no select-all toggle, matching their member rows, which hide the select
        // box.
        if (model.getIsQunZu()) {
            itemHolder.tvGroupOK.setVisibility(View.GONE);
        } else {
            itemHolder.tvGroupOK.setVisibility(View.VISIBLE);
        }

        // Shows the group name followed by its member count; a group of 12 reads as its name then
        // [12人].
        itemHolder.tvGroupName.setText(model.getGroupName() + " [" + model.getStudentList().size() + "人]");

        int gSelect = 0;
        for (StudentModel cModel : model.getStudentList()) {
            if (cModel.getSelected() == 1) {
                gSelect++;
            }
        }

        // Selected only when every member is selected and there is at least one. Example: 3 of 3
        // gives 1, 2 of 3 gives 0, and an empty group gives 0 rather than counting as all
        // selected.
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

    /**
     * Child rows are not selectable as list items; all interaction goes through the per-view
     * listeners attached in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Dispatches on the clicked view's id and takes the model from the tag set in getChildView or
     * getGroupView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any value other than 0 becomes 0. The redraw lets getGroupView recompute the
            // header's select-all flag, and the handler gets an empty message whose what is
            // R.id.tvSelect.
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
            // Flips gz between 0 and 1, so -1 also becomes 0, and sends the student id in arg1 and
            // the new gz in arg2. This branch does not call notifyDataSetChanged, so the drawable
            // changes only when the list is next redrawn.
            case R.id.tvGZ: {
                StudentModel model = (StudentModel) v.getTag();
                model.setGz(model.getGz() == 0 ? 1 : 0);

                Message msg = new Message();
                msg.what = v.getId();
                msg.arg1 = model.getId();
                msg.arg2 = model.getGz();
                handler.sendMessage(msg);
            }
                break;
            // Sets the group flag and every member to the same value. Example: a group showing 2
            // of 3 selected has flag 0, so a tap selects all 3; a tap on a fully selected group
            // clears all.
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
            // Taps on the name, second picture or type open TalkQunZuList when gz is -1, sending
            // the id and name plus getPic under gradeid and getTel under classid; any other gz
            // opens StudentInfo with the student id and gz.
            case R.id.tvName:
            case R.id.imgPic2:
            case R.id.tvType: {
                StudentModel model = (StudentModel) v.getTag();
                if (model.getGz() == -1) {
                    Intent intent = new Intent(context, TalkQunZuList.class);
                    intent.putExtra("qunzuid", model.getId());
                    intent.putExtra("qunzuname", model.getName());
                    intent.putExtra("gradeid", model.getPic());
                    intent.putExtra("classid", model.getTel());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, StudentInfo.class);
                    intent.putExtra("studentid", model.getId());
                    intent.putExtra("gz", model.getGz());
                    context.startActivity(intent);
                }
            }
                break;
            // Passes a single id as a string under studentids and the name under studentnames.
            case R.id.tvSMS: {
                StudentModel model = (StudentModel) v.getTag();
                Intent smsIntent = new Intent(context, SmsList.class);
                smsIntent.putExtra("studentids", model.getId() + "");
                smsIntent.putExtra("studentnames", model.getName());
                context.startActivity(smsIntent);
            }
                break;
            // Starts TalkList with the user model from MainApp.appStatus as sender and this
            // student as receiver; ids go as strings, with flag 0, postid "0" and an empty title.
            case R.id.tvLink: {
                StudentModel model = (StudentModel) v.getTag();
                Intent talkIntent = new Intent(context, TalkList.class);
                UserModel userModel = MainApp.appStatus.getUserModel();

                talkIntent.putExtra("flag", 0);
                talkIntent.putExtra("postid", "0");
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
