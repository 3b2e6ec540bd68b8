/*
 * Supplies one swipe page per row of a signs cursor. getItem copies the row's description and
 * image into a new ArrayFragment's argument bundle, along with its position and the total count,
 * so the page does not need the cursor after creation. Each fragment then builds its card from
 * those arguments: a localized title, the localized "_info" text, a full-size image drawable and a
 * position counter.
 */
package com.pelrodor.ssiandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SignsSwipeAdapter extends FragmentPagerAdapter {

	private static final String TAG = "codivo";
	private View card;
	private String cat_name;
	private Cursor c;
	private Context context;
	private DataManager dm;

	public SignsSwipeAdapter(FragmentManager fm, Context context, Cursor c, DataManager dm) {
		super(fm);
		this.c = c;
		this.context = context;
		this.dm = dm;
	}

	/**
	 * The page count follows the cursor's count on each call.
	 */
	@Override
	public int getCount() {
		Log.v(TAG, "SignsSwipeAdapter::getCount()");
		int count = c.getCount();
		Log.v(TAG, "SignsSwipeAdapter::getCount() - count is " + count);
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		Log.v(TAG, "SignsSwipeAdapter::getItem() - pos: " + position);
		return ArrayFragment.newInstance(position, c, this.context);
	}

	/**
	 * Only logs the position and does not call the superclass method.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		Log.v(TAG, "SignsSwipeAdapter::destroyItem() - XXX - pos: " + position);
	}

	public static class ArrayFragment extends Fragment {
		private Context context;
		private DataManager dm;

		private boolean thread_runs = false;
		private ProgressDialog pd;

		int mNum;
		String mName;
		String mAbout;
		String mImage;
		int mCount;
		int mFactId;

		/**
		 * Moves the shared cursor to num. The description column fills both name and about, and
		 * about is later turned into an "_info" key.
		 */
		static ArrayFragment newInstance(int num, Cursor c, Context context) {

			Log.v(TAG, "SignsSwipeAdapter:ArrayFragment::newInstance() - num: " + num);

			ArrayFragment f = new ArrayFragment();

			Bundle args = new Bundle();
			c.moveToPosition(num);
			String name = c.getString(c.getColumnIndex("description"));
			String about = c.getString(c.getColumnIndex("description"));
			String image = c.getString(c.getColumnIndex("image"));

			args.putString("name", name);
			args.putString("about", about);
			args.putString("image", image);
			args.putInt("count", c.getCount());
			args.putInt("num", num);
			f.setArguments(args);
			// onCreateView uses this context for resource lookups; onCreate replaces it with the
			// hosting activity.
			f.setContext(context);

			return f;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.v(TAG, "SignsSwipeAdapter:ArrayFragment::onCreate() - num: " + getArguments().getInt("num"));

			mNum = getArguments().getInt("num");
			// The string fields fall back to "--" when there are no arguments.
			this.mName = getArguments() != null ? getArguments().getString("name") : "--";
			this.mAbout = getArguments() != null ? getArguments().getString("about") : "--";
			this.mImage = getArguments() != null ? getArguments().getString("image") : "--";
			this.mCount = getArguments().getInt("count");
			// the system recreates a fragment without the factory
			this.context = getActivity();

		}

		public void onBackPressed() {
			Log.v(TAG, "SignsSwipeAdapter:ArrayFragment::onBackPressed()");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Log.v(TAG, "SignsSwipeAdapter:ArrayFragment::ArrayListFragment::onCreateView() - num " + mNum);

			View v = inflater.inflate(R.layout.signs_swipe_card, container, false);

			TextView tv = (TextView) v.findViewById(R.id.name);
			tv.setText(Localization.tc(this.mName));

			TextView tv1 = (TextView) v.findViewById(R.id.about);
			// The about text uses the key mAbout + "_info", e.g. "ok" becomes "ok_info", with
			// "<br>" turned into line breaks.
			String about = Localization.tc(this.mAbout + "_info").replace("<br>", "\n");
			tv1.setText(about);

			ImageView imgView = (ImageView) v.findViewById(R.id.image);
			// Strips only "~iphone" and ".jpg", which gives the full-size image name, e.g.
			// "sign_ok~iphone.jpg" becomes "sign_ok". mImage is overwritten, but a repeated
			// onCreateView yields the same name because both markers are already gone.
			this.mImage = this.mImage.replace("~iphone", "").replace(".jpg", "");
			Log.v(TAG, "SignsSwipeAdapter:ArrayFragment::ArrayListFragment::onCreateView() - image is " + this.mImage);

			int rsId = context.getResources().getIdentifier(this.mImage, "drawable", context.getPackageName());
			Log.v(TAG, "SignsSwipeAdapter:ArrayFragment::ArrayListFragment::onCreateView() - rsId is " + rsId);

			// 0 means there is no drawable with that name, so the view is hidden but keeps its
			// space.
			if (rsId != 0) {
				imgView.setImageResource(rsId);
				imgView.setVisibility(View.VISIBLE);
			}
			else {
				imgView.setVisibility(View.INVISIBLE);
			}

			TextView tv2 = (TextView) v.findViewById(R.id.count);
			// The format string takes two string arguments, the 1-based page and the total; for
			// example, mNum 0 with mCount 12 gives "1" and "12".
			String s = Localization.tc("signs_top_android");
			tv2.setText(String.format(s, String.valueOf(mNum + 1), String.valueOf(mCount)));

			return v;
		}
	}
}
