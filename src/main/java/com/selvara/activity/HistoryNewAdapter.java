/*
 * Binds a list of verification-history records to list rows, each with a thumbnail, a date, a
 * result badge and a checkbox. Checkbox state lives in m_objFlag keyed by row position, not in the
 * views, so recycled rows show the right state. getHistoryList and getHistory hand the records
 * back. Both m_objFlag and the thumbnail array are sized from the list at construction, so the
 * list's length must not change while this adapter uses it.
 */
package com.selvara.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.database.dao.S2iShowHistoryDto;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryNewAdapter extends BaseAdapter {

    private List<S2iShowHistoryDto> m_objList=null;
    private LayoutInflater m_objInflater=null;
    /**
     * Holds the last thumbnail decoded for each position; indexes must stay below the list size
     * captured in the constructor.
     */
    private Bitmap[] m_objSmallPic=null;
    /**
     * Maps each position to its checked state; init starts every position at false.
     */
    private Map<Integer, Boolean> m_objFlag = null;

    private Context mContext = null;

    /**
     * A null context or list throws NullPointerException, which is caught and printed, leaving the
     * fields after the failing step null.
     */
    public HistoryNewAdapter(Context context, List<S2iShowHistoryDto> list) {
        try

        {
            m_objInflater = LayoutInflater.from(context);
            m_objFlag = new HashMap<Integer, Boolean>();
            this.m_objList = list;

            m_objSmallPic = new Bitmap[list.size()];

            mContext = context;
            init();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    void init() {
        for (int i = 0; i < m_objList.size(); i++) {
            m_objFlag.put(i, false);
        }
    }

    public List<S2iShowHistoryDto> getHistoryList() {
        return this.m_objList;
    }

    public int getCount() {
        return m_objList.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public S2iShowHistoryDto getHistory(int position) {
        return this.m_objList.get(position);
    }

    public long getItemId(int arg0) {
        return 0;
    }



    public View getView(int position, View view, ViewGroup arg2) {

        ViewHodlerHistory viewHodler = null;

        if (view == null) {
            viewHodler = new ViewHodlerHistory();
            // Inflating with a non-null root attaches the row layout to a new LinearLayout and
            // returns that LinearLayout, so the holder's lookups search inside it.
            view = m_objInflater.inflate(R.layout.s2i_vlist, new LinearLayout(mContext));
            viewHodler.m_ctlImg=(ImageView) view.findViewById(R.id.img);
            viewHodler.m_ctlTitle=(TextView) view.findViewById(R.id.title);
            viewHodler.m_ctlInfo=(TextView)view.findViewById(R.id.info);
            viewHodler.m_ctlSignMg=(TextView)view.findViewById(R.id.iv_sign);
            viewHodler.m_ctlCheckBox=(CheckBox)view.findViewById(R.id.cb_deletehistory);
            viewHodler.epicGroupTextView = view.findViewById(R.id.tv_history_epic_group);

            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodlerHistory) view.getTag();
        }

        // A 100 by 100 thumbnail is decoded from the record's path on every bind, even for
        // recycled rows. A null result clears the image so the previous row's picture is not left
        // behind.
        this.m_objSmallPic[position]=GlobInfo.getImageThumbnail(m_objList.get(position).getPath(),100, 100);

        if(m_objSmallPic[position] != null)
        {
            viewHodler.m_ctlImg.setImageBitmap(m_objSmallPic[position]);
        }
        else
        {
            viewHodler.m_ctlImg.setImageDrawable(null);
        }

        // Result code 2 takes the pass branch, with the theme-color badge, brand owner name and
        // epic group. Any other code shows the error color and a fixed failure text, and hides the
        // epic group.
        if (m_objList.get(position).getResultCode() == 2) {
            viewHodler.m_ctlInfo.setText(m_objList.get(position).getBrandOwnerName());
            viewHodler.m_ctlSignMg.setBackgroundResource(R.drawable.s2i_shape_dialog_color);
            // The background is cast to GradientDrawable so its fill color can be changed, which
            // relies on s2i_shape_dialog_color inflating as a shape drawable.
            GradientDrawable myGrad = (GradientDrawable)viewHodler.m_ctlSignMg.getBackground();

            myGrad.setColor(Color.parseColor(GlobInfo.getThemeColor(S2iClientManager.ThisApplication)));

            viewHodler.m_ctlSignMg.setText(mContext.getString(R.string.s2i_icon_history_pass));
            viewHodler.epicGroupTextView.setText(m_objList.get(position).getEpicGroup());
            viewHodler.epicGroupTextView.setVisibility(View.VISIBLE);

        }
        else {
            viewHodler.m_ctlSignMg.setBackgroundResource(R.drawable.s2i_shape_dialog_color);
            GradientDrawable myGrad = (GradientDrawable)viewHodler.m_ctlSignMg.getBackground();
            myGrad.setColor(mContext.getResources().getColor(R.color.historyErrorBg));
            viewHodler.m_ctlSignMg.setText(mContext.getString(R.string.s2i_icon_history_fail));
            viewHodler.m_ctlInfo.setText("验证失败");
            viewHodler.epicGroupTextView.setVisibility(View.GONE);
        }
        viewHodler.m_ctlTitle.setText(m_objList.get(position).getDate());


        viewHodler.m_ctlCheckBox.setOnCheckedChangeListener(null);
        viewHodler.m_ctlCheckBox.setOnCheckedChangeListener((buttonView,isChecked)->{
            if(isChecked){
                RLog.i("HISTORY","CHECKBOX....add");
                m_objFlag.put(position,true);
            }else{
                RLog.i("HISTORY","CHECKBOX....REMOVE");
                m_objFlag.put(position,false);
            }
        });

        // Runs after the new listener is set, so the callback it triggers writes this position's
        // own stored value back unchanged.
        viewHodler.m_ctlCheckBox.setChecked(m_objFlag.get(position));

        return view;
    }

    /**
     * Caches a row's child views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    public static class ViewHodlerHistory{
        ImageView m_ctlImg;
        TextView m_ctlInfo;
        TextView m_ctlTitle;
        TextView m_ctlSignMg;
        TextView epicGroupTextView;
        CheckBox m_ctlCheckBox;
    }
}
