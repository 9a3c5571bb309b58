/*
 * Compound view for one payment channel that inflates ch_layout_pay_item into itself. It exposes a
 * label, an icon chosen by key, and a selected look. PayDialog finds it by id in its own layout,
 * so it only has the XML-inflation constructors. setSelected overrides View.setSelected without
 * calling super: only the check mark visibility and the background drawable change.
 */
package com.elsavia.moduel.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.util.ResourceUtil;

public class PayItemView extends RelativeLayout {

	private View bg_select;

	private ImageView iv_select;

	private ImageView iv;

	private TextView tv;

	public PayItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// Clickable so that PayDialog's click listener and performClick reach this view.
		setClickable(true);
		int item = ResourceUtil.getLayoutId(getContext(), "ch_layout_pay_item");
		// attachToRoot true places the item layout inside this RelativeLayout, so the ids below
		// resolve within it.
		LayoutInflater.from(getContext()).inflate(item, this, true);
		bg_select = findViewById(ResourceUtil.getId(getContext(), "ch_layout_pay_top"));
		tv = findViewById(ResourceUtil.getId(getContext(), "ch_layout_pay_tv"));
		iv = findViewById(ResourceUtil.getId(getContext(), "ch_layout_pay_img"));
		iv_select = findViewById(ResourceUtil.getId(getContext(), "ch_layout_pay_select"));
	}

	public void setIcon(String icon) {
		// Builds the drawable name from the key, e.g. "wechat" becomes ch_dialog_pay_wechat_icon.
		int id_pay_icon = ResourceUtil.getDrawableId(getContext(), "ch_dialog_pay_" + icon + "_icon");
		iv.setImageResource(id_pay_icon);
	}

	public void setText(String text) {
		tv.setText(text);
	}

	@Override
	public void setSelected(boolean selected) {
		iv_select.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		int id_default = ResourceUtil.getDrawableId(getContext(), "ch_shape_pay_select");
		int id_select = ResourceUtil.getDrawableId(getContext(), "ch_shape_pay_selected");
		bg_select.setBackgroundResource(selected ? id_select : id_default);
	}
}
