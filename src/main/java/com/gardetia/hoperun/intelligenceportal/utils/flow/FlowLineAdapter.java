/*
 * Adapts a FlowLineEntity into numbered step cells for the GridView that FlowLine builds, one cell
 * per message, each showing its 1-based number and label. The connector pieces on either side of a
 * cell are hidden at the first and last cells. The cell at position index - 1 gets a distinct
 * background to mark the current step.
 */
package com.gardetia.hoperun.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetia.pukou.R;

class FlowLineAdapter extends BaseAdapter {

	private final Context context;
	private final FlowLineEntity flowLineEntity;

	public FlowLineAdapter(Context context, FlowLineEntity flowLineEntity) {
		super();
		this.context = context;
		this.flowLineEntity = flowLineEntity;
	}

	@Override
	public int getCount() {
		// The cell count follows the message array, not numColumns, so the labels may wrap onto
		// several rows.
		return flowLineEntity.getMessage().length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; getView reads the entity directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HoldView {
		private RelativeLayout linear_one;
		private RelativeLayout linear_two;
		private TextView text_num;
		private TextView text_content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		View view = convertView;
		// Recycled cells reuse the HoldView stored in their tag, so every visibility and
		// background below must be set on each call to clear the previous cell's state.
		if (convertView == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(context).inflate(R.layout.flow_line_item,
					null);

			holdView.linear_one = (RelativeLayout) view.findViewById(R.id.linear_one);
			holdView.linear_two = (RelativeLayout) view.findViewById(R.id.linear_two);

			holdView.text_num = (TextView) view.findViewById(R.id.text_num);
			holdView.text_content = (TextView) view.findViewById(R.id.text_content);

			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}

		// The left connector is hidden on the first cell and the right one on the last, so the
		// line runs only between steps.
		if (position == 0) {
			holdView.linear_one.setVisibility(View.INVISIBLE);
		} else {
			holdView.linear_one.setVisibility(View.VISIBLE);
		}

		if (position == flowLineEntity.getMessage().length - 1) {
			holdView.linear_two.setVisibility(View.INVISIBLE);
		} else {
			holdView.linear_two.setVisibility(View.VISIBLE);
		}

		// Only the cell at index - 1 gets flow_03; every other cell gets flow_02. For example,
		// with index 2 and three messages, position 1 (shown as "2") is highlighted.
		if (position < flowLineEntity.getIndex() - 1 ) {
			holdView.text_num.setText(String.valueOf(position + 1));
			holdView.text_num.setBackgroundResource(R.drawable.flow_02);
		} else if (position == flowLineEntity.getIndex() - 1 ) {
			holdView.text_num.setText(String.valueOf(position + 1));
			holdView.text_num.setBackgroundResource(R.drawable.flow_03);
		}else {
			holdView.text_num.setText(String.valueOf(position + 1));
			holdView.text_num.setBackgroundResource(R.drawable.flow_02);
		}
		holdView.text_content.setText(flowLineEntity.getMessage()[position]);

		return view;
	}

}
