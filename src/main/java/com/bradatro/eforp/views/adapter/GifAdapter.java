/*
 * Shows a list of KnowledgeModel items as rows, each an animated GIF with a hidden operation bar
 * holding send and collect buttons. For each row, getView builds a cache file path from the
 * model's picture path. It shows the cached GIF if that file decodes, and otherwise calls
 * getGifHttp, which downloads the GIF, draws it and stores the bytes through MyTask. Tapping a row
 * reveals its operation bar and hides the one last shown, tracked in the shared selectLayout
 * field. Send and collect both use the cached file when it exists, or download the picture first,
 * and then hand a local path to AuthPublicMethod.setShareGif or Utils.goShareGif.
 */
package com.bradatro.eforp.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.oauth.AuthPublicMethod;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.API;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dranolio.blessing.message.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * gif列表
 * 
 */
public class GifAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private boolean isCollect = false;
	/**
	 * Held by reference and never null-checked, so getCount and getItem need a non-null list.
	 */
	private ArrayList<KnowledgeModel> lists;
	/**
	 * Operation bar of the row tapped last; one field for all rows, so at most one bar is made
	 * visible by row taps.
	 */
	private LinearLayout selectLayout;
	/**
	 * Replaced with a new instance on every send tap before sharing.
	 */
	private AuthPublicMethod mPublicMethod;

	public GifAdapter(Context context, ArrayList<KnowledgeModel> lists,
			boolean isCollect) {
		this.lists = lists;
		this.isCollect = isCollect;
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Same effect as upDateListView: swaps the list reference and redraws.
	 */
	public void updateList(ArrayList<KnowledgeModel> models) {
		this.lists = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public KnowledgeModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live list, so edits made through it show after the next notifyDataSetChanged.
	 */
	public ArrayList<KnowledgeModel> getListBean() {
		return lists;
	}

	public void upDateListView(ArrayList<KnowledgeModel> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final KnowledgeModel model = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.gif_lef, null);
			holder.leftOperation = (LinearLayout) convertView
					.findViewById(R.id.leftOperation);
			holder.leftSend = (ImageView) convertView.findViewById(R.id.leftsend);
			holder.leftCollect = (ImageView) convertView
					.findViewById(R.id.leftcollect);
			holder.gifImageView = (GifImageView) convertView
					.findViewById(R.id.giv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs the same cache path that is built into localFile just below.
		Utils.print(Config.PATH_SYSTEM_CACHE
				+ "/gif/"
				+ Utils.MD5(model.getContentPic().substring(
						model.getContentPic().lastIndexOf("/")))
				+ model.getContentPic().substring(
						model.getContentPic().lastIndexOf(".")));
		// Cache name is the MD5 of the picture path from its last "/" onward, plus the part from
		// its last "."; for "/up/x/b.gif" that gives PATH_SYSTEM_CACHE/gif/MD5("/b.gif").gif. A
		// path with no "/" or no "." makes substring(-1) throw, and pictures with the same final
		// segment in different folders map to one file.
		final File localFile = new File(Config.PATH_SYSTEM_CACHE
				+ "/gif/"
				+ Utils.MD5(model.getContentPic().substring(
						model.getContentPic().lastIndexOf("/")))
				+ model.getContentPic().substring(
						model.getContentPic().lastIndexOf(".")));
		// A cached file that fails to decode falls back to a fresh download, so a corrupt cache
		// entry is replaced rather than left blank. The view is tagged with the row's picture, so a
		// download for the row it showed before is not drawn into it.
		holder.gifImageView.setTag(model.getContentPic());
		if (localFile.exists()) {
			try {
				holder.gifImageView.setImageDrawable(new GifDrawable(localFile));
			} catch (IOException e1) {
				getGifHttp(holder.gifImageView, model);
			}
		} else {
			getGifHttp(holder.gifImageView, model);
		}
		// A recycled row may arrive with its bar still visible, so every bind hides it again.
		holder.leftOperation.setVisibility(View.INVISIBLE);
		holder.leftSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked at tap time, not bind time, so a cache file written by a download that
				// finished after binding is picked up.
				if (localFile.exists()) {
					mPublicMethod = new AuthPublicMethod(context, null);
					HashMap<String, String> parmas = new HashMap<>();
					parmas.put("content",
							"2016猴年最热的微信祝福语大全,短信集合,100种彩信动态图片，任何地点，任何时间都为您准备好最精美的短信，精美的祝福话语，让您的祝福准时准点送到他的身边；节日祝福、贺词大全、爱情宝典、趣味搞笑等7大分类、170小分类、6万条精美短信应有尽有，您可随时收藏，随时邮件发送、短信发送，它会为您时刻记录发送过的短信，万条精选短信任您挑，短信群发快速准确，保您永无后顾之忧。");
					parmas.put("title", "送祝福，送快乐");
					// Both the remote URL and the local path are passed, so the share call has the
					// file on disk as well as its address.
					parmas.put("path", Config.URL_API_FILES
							+ model.getContentPic());
					parmas.put("localpath", localFile.getPath());
					mPublicMethod.setShareGif(parmas, true);
				} else {
					PublicMethod.showLoadingDialog(context, "图片处理中...");
					API.getClient().get(context,
							Config.URL_API_FILES + model.getContentPic(),
							new RequestParams(),
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] arg2) {
									PublicMethod.hideLoadingDialog();
									mPublicMethod = new AuthPublicMethod(
											context, null);
									HashMap<String, String> parmas = new HashMap<>();
									parmas.put(
											"content",
											"还在等什么呢，马上出手吧，最全最热的短信集合，任何地点，任何时间都为您准备好最精美的短信，让您的祝福准时准点送到他的身边；节日、娱乐、爱情、主题等7大分类、170小分类、6万条精美短信应有尽有，您可随时收藏，短信发送，它会为您时刻记录发送过的短信，万条精选短信任您挑，保您永无后顾之忧。");
									parmas.put("title", "送祝福，送快乐");
									parmas.put("path", Config.URL_API_FILES
											+ model.getContentPic());
									// If the copy throws, "localpath" is left out of the map but
									// setShareGif still runs.
									try {
										parmas.put("localpath", Utils
												.copyByteToSD(context, arg2,
														model.getContentPic()
																.substring(
																		model.getContentPic()
																				.lastIndexOf(
																						"/"))));
									} catch (IOException e) {
										e.printStackTrace();
									}
									mPublicMethod.setShareGif(parmas, true);
								}

								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3) {
									// Hides the dialog opened before the request, so the loading
									// state never outlives a failed download.
									PublicMethod.showToastMessage(context, "图片获取失败");
									PublicMethod.hideLoadingDialog();
									arg3.printStackTrace();
								}
							});
				}
			}
		});
		holder.leftCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting defers the work to the button's message queue, after the current click
				// dispatch returns.
				holder.leftCollect.post(new Runnable() {

					@Override
					public void run() {
						if (localFile.exists()) {
							// The cast requires the adapter to be built with an Activity context,
							// or it throws ClassCastException.
							Utils.goShareGif((Activity) context, localFile);
						} else {
							PublicMethod.showLoadingDialog(context, "图片处理中...");
							API.getClient().get(context,
									Config.URL_API_FILES + model.getContentPic(),
									new RequestParams(),
									new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(int arg0,
												Header[] arg1, byte[] arg2) {
											PublicMethod.hideLoadingDialog();
											try {
												String path = Utils
														.copyByteToSD(
																context,
																arg2,
																model.getContentPic()
																		.substring(
																				model.getContentPic()
																						.lastIndexOf(
																								"/")));
												// Shares only when the copy produced a non-empty
												// path to an existing file; otherwise nothing is
												// shown and no toast appears.
												if (!Utils.isEmpty(path)
														&& new File(path)
																.exists()) {
													Utils.goShareGif(
															(Activity) context,
															new File(path));
												}
											} catch (IOException e) {
												e.printStackTrace();
												PublicMethod.showToastMessage(
														context, "图片获取失败");
											}
										}

										@Override
										public void onFailure(int arg0,
												Header[] arg1, byte[] arg2,
												Throwable arg3) {
											PublicMethod.showToastMessage(
													context, "图片获取失败");
											PublicMethod.hideLoadingDialog();
											arg3.printStackTrace();
										}
									});
						}
					}
				});
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the bar of the previously tapped row before showing this one, which keeps
				// at most one bar open.
				if (selectLayout != null) {
					selectLayout.setVisibility(View.INVISIBLE);
				}
				selectLayout = holder.leftOperation;
				selectLayout.setVisibility(View.VISIBLE);
			}
		});

		return convertView;
	}

	/**
	 * This downloads the GIF, shows it in the given view unless the view has been recycled for
	 * another row by the time the response arrives, then caches the bytes on a background task.
	 */
	private void getGifHttp(final GifImageView gifImageView,
			final KnowledgeModel model) {
		API.getClient().get(context,
				Config.URL_API_FILES + model.getContentPic(),
				new RequestParams(), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							// The drawable is built before MyTask starts, so bytes that fail to
							// decode are reported and never written to the cache. It is drawn only
							// while the view still shows this row.
							GifDrawable gifDrawable = new GifDrawable(arg2);
							if (model.getContentPic().equals(gifImageView.getTag())) {
								gifImageView.setImageDrawable(gifDrawable);
							}
							// The bytes are written in the background under the picture's last
							// path segment, such as "/b.gif", including the slash.
							new MyTask(arg2)
									.execute(model.getContentPic().substring(
											model.getContentPic()
													.lastIndexOf("/")));
						} catch (IOException e) {
							e.printStackTrace();
							PublicMethod.showToastMessage(context, "图片获取失败");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						// The view keeps whatever drawable it had before, and no retry is made.
						PublicMethod.showToastMessage(context, "图片获取失败");
						arg3.printStackTrace();
					}
				});
	}

	/**
	 * getView fills only leftOperation, leftSend, leftCollect and gifImageView, from the gif_lef
	 * layout.
	 */
	class ViewHolder {
		ImageView rightSend, rightCollect;
		private LinearLayout rightOperation, leftOperation;
		ImageView leftSend, leftCollect;
		private TextView wReplyTime, wReplyContent, leftMessageContent,
				rightMessageContent;
		private LinearLayout wReplyGridView;
		GifImageView gifImageView;
		private TextView eAddress;// 地点
		private TextView eCommentContent;
		private TextView eCommentTime;
		private LinearLayout eCommentGridView;
	}

	/**
	 * Writes downloaded GIF bytes to storage off the UI thread; params[0] is the file-name segment
	 * passed by getGifHttp.
	 */
	class MyTask extends AsyncTask<String, Integer, File> {
		byte[] bytes;

		MyTask(byte[] bytes) {
			this.bytes = bytes;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			Utils.print("执行结果===" + result);
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected File doInBackground(String... params) {
			String path = null;
			try {
				// An IOException leaves path null, so the task yields null rather than failing.
				path = Utils.copyByteToSD(context, bytes, params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return !Utils.isEmpty(path) ? new File(path) : null;
		}
	}

}
