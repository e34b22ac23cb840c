package com.gardetia.hoperun.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.gardetia.pukou.R;

/**
 * 流程线
 */
public class FlowLine {

    /**
     * @param context
     * @param numColumns 列数
     * @param index 完成位置
     * @param message 做的事情
     */
    public static View getView(Context context, int numColumns, int index,
        String[] message) {
        // Inflated without a parent, so the root's layout params from the XML are ignored; the
        // caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.flow_line, null);
        GridView grid_flow = (GridView)view.findViewById(R.id.grid_flow);
        // Disabled so the cells don't respond to touches; the grid only displays progress.
        grid_flow.setEnabled(false);
        // numColumns sets the column count; when it equals message.length, every step sits on
        // one row.
        grid_flow.setNumColumns(numColumns);
        FlowLineEntity flowLineEntity = new FlowLineEntity(numColumns, index, message);
        FlowLineAdapter lineAdapter = new FlowLineAdapter(context, flowLineEntity);
        grid_flow.setAdapter(lineAdapter);
        return view;
    }
}
