/*
 * Feeds a list of log lines to a ListView, one TextView row per string. The adapter keeps the
 * caller's list object itself, so lines added to it appear once the adapter is notified. Rows
 * recycle their views through a ViewHolder stored in each view's tag.
 */
package com.android.tencentvpn.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tencentvpn.R;

import java.util.ArrayList;

public class LogInfoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mLogInfoList;

    public LogInfoAdapter(Context context, ArrayList<String> logInfoList) {
        mContext = context;
        mLogInfoList = logInfoList;
    }

    @Override
    public int getCount() {
        return mLogInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLogInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id refers to a different line after lines are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*第一次加载List，则要通过inflater加载listview_qos_info布局文件*/
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if(convertView == null){/*如果是第一次加载此布局则使用listview_qos_info.xml布局文件*/
            convertView = inflater.inflate(R.layout.listview_qos_info,null);
            holder = new ViewHolder();/*创建ViewHolder并返回View供其他代码调用*/
            holder.logInfo = convertView.findViewById(R.id.list_mna_info_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.logInfo.setText(mLogInfoList.get(position));
        return convertView;
    }
    /** 在getView方法中直接使用findViewByID() 是可以的，但是每一次都执行此方法方法效率较低，
     * 所以解决方法为第一次调用此getView方法的时候生一个findViewByID()并持有此ID（编号），
     * 使用静态内部类完成工作，将ID保存在内部类的变量中，当第二次执行此方法的时候，
     * 就可以直接通过ID找到控件，此时只执行findViewByID()一次，提高效率。
     * */
    /** 将相应的布局文件放在静态内部类中，减小内存开销,将变量放进类中使用 */
    static class ViewHolder{
        private TextView logInfo;
    }
}
