/*
 * Presents MainActivity.fileList as list rows, one per entry, read afresh on every call. Changes
 * to that list therefore show once the adapter is refreshed. getView inflates a new R.layout.file
 * row each time and writes the entry into the child tagged "name".
 */
package com.dravivex.player.plus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileListAdapter extends BaseAdapter {
	final MainActivity activity;
	
	FileListAdapter(MainActivity ac) {
		activity = ac;
	}

	@Override
	public int getCount() {
		return activity.fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout fileLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.file, null);
		TextView fileName = (TextView)fileLayout.findViewWithTag("name");
		// The cast needs every fileList entry to be a CharSequence, such as the names FileUtils
		// returns.
		fileName.setText((CharSequence)activity.fileList.get(position));
		
		return fileLayout;
	}
};
