/*
 * Shows a list of KnowledgeModel titles, one TextView per row, inflated from homedetail_list_item
 * with its type section hidden. The list lives in the public models field, which updateList
 * replaces before redrawing. A null or empty list gives zero rows. A static helper plays a brief
 * scale-up animation on any view.
 */
package com.bradatro.eforp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.models.KnowledgeModel;
import com.dranolio.blessing.message.R;

import java.util.ArrayList;

public class KnowledgeAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	public ViewHolder checkView;
	private Context mContext;
	public ArrayList<KnowledgeModel> models;
	private int tag = 0;
	public int checkPostion = -1;

	public KnowledgeAdapter(Context context, ArrayList<KnowledgeModel> models,
			int tag) {
		super();
		this.mContext = context;
		this.models = models;
		this.inflater = LayoutInflater.from(context);
		this.tag = tag;
	}

	public void updateList(ArrayList<KnowledgeModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	public ArrayList<KnowledgeModel> getListData() {

		return models;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return models == null ? 0 : models.size();
	}

	@Override
	public KnowledgeModel getItem(int position) {

		// Null only for a null or empty list; an out-of-range position on a non-empty list still
		// throws from ArrayList.get.
		return models == null || models.size() == 0 ? null : models
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		View view = convertView;
		if (view == null) {
			mHolder = new ViewHolder();
			view = inflater.inflate(R.layout.homedetail_list_item, null);

			mHolder.knowledgeContent = (TextView) view
					.findViewById(R.id.knowledgeContent);

			// Hidden once at inflation and never shown again, so recycled rows keep it hidden
			// without rebinding.
			view.findViewById(R.id.typeLayout).setVisibility(View.GONE);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();

		}

		KnowledgeModel model = getItem(position);
		// model is non-null here, because getItem returns null only when getCount is 0 and then no
		// row is requested.
		mHolder.knowledgeContent.setText(model.getTitle());
		return view;

	}

	/**
	 * 按钮放大动画效果
	 * 
	 * @param view
	 *            对应的view
	 */
	public static void setScaleAnimation(final View view) {
		// Grows the view from 1.0 to 1.5 times its size about its own center over 200 ms.
		// fillAfter is not set, so the view snaps back to normal size when the animation ends.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
				1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时长
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		view.startAnimation(animationSet);

	}

	/**
	 * getView assigns only knowledgeContent.
	 */
	class ViewHolder {
		TextView typename;
		TextView city_name;
		TextView knowledgeContent;
		LinearLayout knowledgeLayout;
		LinearLayout typeLayout;
		TextView Item_title;
		ImageView type_icon;
		TextView Item_contentInfo;
		ImageView ContentInfoPic;
		LinearLayout StarLayout;
		ImageView StarBtn;
		TextView StarNum;
		TextView StarIncrease;
		LinearLayout CommentLayout;
		ImageView CommentBtn;// 评论
		TextView CommentNum;
		LinearLayout DeleteLayout;
		LinearLayout CollectLayout;
		ImageView CollectBtn;// 收藏
	}
}
